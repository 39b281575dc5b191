/*
 * Checks single masses stepped through a Model: gravity and floor bounce, landing on a sloped
 * fixed bar, and the interpolated finish time. Models are built from XML through ModelTest.model.
 * clearance() steps a falling mass until it turns upward and reports the smallest height it kept
 * over a line.
 */
package mins.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MassTest {

    /** Steps until the mass turns upward, and returns the least height it kept over y = y0 + slope * x. */
    static double clearance(Model model, Mass mass, double y0, double slope) {
        double lowest = Double.MAX_VALUE;
        // Stops at 200 steps so a mass that never bounces ends in the assertion below, not in an
        // endless loop.
        for (int i = 0; i < 200 && mass.velocityY <= 0; i++) {
            model.step(1);
            lowest = Math.min(lowest, mass.positionY - y0 - slope * mass.positionX);
        }
        assertTrue("no bounce", mass.velocityY > 0);
        return lowest;
    }

    @Test
    public void gravityPullsDownAndTheFloorBouncesBack() throws Exception {
        Model model = ModelTest.model("<m friction='0'><nodes><mass id='a' y='10'/></nodes></m>");
        Mass mass = (Mass) model.getNodes().get(0);
        model.step(1);
        // One step from rest moves the mass by the mean of its old and new velocities, (0 + -0.5)
        // / 2 = -0.25, so the expected values match a gravity of 0.5 per frame.
        assertEquals(9.75, mass.positionY, 1e-9);
        assertEquals(-0.5, mass.velocityY, 1e-9);
        // A clearance of exactly 0 means the mass reached the floor at y 0 and never went below
        // it.
        assertEquals(0, clearance(model, mass, 0, 0), 0);
    }

    @Test
    public void aFixedBarStopsAFallingMassAndDampsItsSlide() throws Exception {
        Model model = ModelTest.model("<m><nodes><node id='l' x='-50' y='5'/><node id='r' x='50' y='3'/>"
                + "<mass id='a' x='1' y='10' vx='2'/></nodes><links><fixedbar a='l' b='r'/></links></m>");
        Mass mass = (Mass) model.getNodes().get(2);
        // The bar runs from (-50, 5) to (50, 3), so its slope is -2 / 100 = -0.02 and its height
        // at x 0 is 4.
        double lowest = clearance(model, mass, 4, -0.02);
        assertTrue(lowest > 0 && lowest < 0.01);
        assertTrue(mass.velocityX > 0 && mass.velocityX < 0.5);
    }

    @Test
    public void theFinishTimeIsWhenTheMassCrossedTheWidth() {
        Model model = new Model();
        model.friction = 0;
        model.gravity = 0;
        model.width = 10;
        model.addNode(new Mass(0, 100, 3, 0, model));
        for (int i = 0; i < 10 && model.finishTime < 0; i++) model.step(1);
        // The width of 10 is crossed 10/3 frames in, part way through the fourth step, so the
        // finish time is expected to be interpolated within that step, not counted in whole steps.
        assertEquals(10.0 / 3, model.finishTime, 1e-9);
    }
}
