/*
 * Checks spring links inside a Model built from XML. A plain spring pulls its ends toward its rest
 * length. A muscle's length follows a wave whose phase advanceWave moves forward or backward
 * depending on the model's wave direction.
 */
package mins.simulator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpringTest {

    @Test
    public void aStretchedSpringPullsItsEndsTogether() throws Exception {
        Model model = ModelTest.model("<m gravitydirection='off'><nodes><mass id='a'/><mass id='b' x='20'/></nodes>"
                + "<links><spring a='a' b='b' restlength='10'/></links></m>");
        // With gravity off, only the spring contributes force, so the sums below come from it
        // alone.
        model.calculateForces();
        Node a = (Node) model.getNodes().get(0);
        Node b = (Node) model.getNodes().get(1);
        // A spring stretched from 10 to 20 pushes its ends with equal and opposite forces of 4
        // along x.
        assertEquals(4, a.fx, 1e-9);
        assertEquals(-4, b.fx, 1e-9);
        // A horizontal spring gives no vertical force, and gravity is off.
        assertEquals(0, a.fy, 0);
    }

    @Test
    public void theWaveMovesAMuscleForwardOrInReverse() throws Exception {
        String muscle = "<nodes><mass id='a'/><mass id='b' x='10'/></nodes>"
                + "<links><muscle a='a' b='b' restlength='10' amplitude='1' phase='0.25'/></links></m>";
        Model forward = ModelTest.model("<m amplitude='0.5' speed='0.25'>" + muscle);
        Spring spring = (Spring) forward.getLinks().get(0);
        // The expected lengths fit 10 plus 5 times a sine of the phase: 15 at first, then 10 + 5
        // sin(π/4) after one wave step.
        assertEquals(15, spring.getLength(), 1e-9);
        forward.advanceWave();
        // One step at speed 0.25 is expected to move the phase by 0.125.
        assertEquals(0.125, forward.wavePhase, 1e-9);
        assertEquals(10 + 5 * Math.sin(Math.PI / 4), spring.getLength(), 1e-9);
        Model reverse = ModelTest.model("<m amplitude='0.5' speed='0.25' wavedirection='reverse'>" + muscle);
        reverse.advanceWave();
        // In reverse the same step moves the phase the other way, to -0.125.
        assertEquals(-0.125, reverse.wavePhase, 1e-9);
    }
}
