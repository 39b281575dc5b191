/*
 * Each test opens a fresh frame, loads terrain and contender XML through the real file chooser and
 * steps the race area by hand with advance(). Modal dialogs block the thread that clicks their
 * item, so open() clicks on a separate clicker thread and the test then works the dialog on the
 * event thread. The test joins that thread to know the item's handler has returned. The server
 * test connects a socket to port 7777 and exchanges the line protocol with the race area's server
 * thread.
 */
package mins.racer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import mins.simulator.Model;
import mins.simulator.Node;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the real main window through its menu items and buttons, with the timestep thread
 * stopped so that each test steps the race itself.
 */
public class MainFrameTest {
    /** A flat terrain 10 units wide at y 0. */
    static final String NARROW = "<t width='10'><nodes><node id='l'/><node id='r' x='10'/></nodes>"
            + "<links><fixedbar a='l' b='r'/></links></t>";
    /** Two masses a unit apart whose long spring throws the right one forward. */
    static final String SPRING = "<c surface_friction='1'><nodes><mass id='a' x='-1'/><mass id='b'/></nodes>"
            + "<links><spring a='a' b='b' restlength='50'/></links></c>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    MainFrame frame;
    RaceArea area;
    Thread clicker;

    @Before
    public void openFrame() throws Exception {
        // The frame builds its race area, which starts both the timestep and server threads.
        frame = new MainFrame();
        area = frame.raceArea;
        // Stopping and joining the timestep thread here means only the test's own advance() calls
        // move the race, so frame counts are exact.
        area.timestepTask.stopTask();
        area.timestepTask.join();
        // Waits until the server has bound its socket, so a test that connects at once does not
        // race its start-up.
        waitFor(() -> area.serverTask.server != null);
    }

    @After
    public void closeFrame() {
        // Stops the race area's threads before disposing, so no server or timestep thread outlives
        // the test and holds port 7777.
        area.stopTask();
        frame.dispose();
    }

    @Test
    public void openTerrainDropsMovingPartsAndExtendsTheGround() throws Exception {
        choose(frame.jMenuFileOpenTerrain, xml(NARROW));
        // The second terrain replaces the first, so only its values are checked below.
        choose(frame.jMenuFileOpenTerrain, xml("<t width='300'><nodes><node id='l' x='20' y='30'/>"
                + "<node id='r' x='300' y='10'/><mass id='m' x='50' y='50'/></nodes><links>"
                + "<fixedbar a='l' b='r'/><spring a='r' b='m'/></links></t>"));
        Model terrain = (Model) field("terrain");
        assertEquals(300, terrain.width);
        // The file has three nodes and two links, but the mass and spring are dropped and the
        // ground gains extra parts, giving the expected counts of four nodes and three links.
        assertEquals(4, terrain.getNodes().size());
        assertEquals(3, terrain.getLinks().size());
        // The ground ends are pushed 5000 outward and keep their heights: 20 - 5000 = -4980 at y
        // 30, and 300 + 5000 = 5300 at y 10.
        assertEquals(-4980, terrain.leftNode().positionX, 0);
        assertEquals(30, terrain.leftNode().positionY, 0);
        assertEquals(5300, terrain.rightNode().positionX, 0);
        assertEquals(10, terrain.rightNode().positionY, 0);
    }

    @Test
    public void addContendersPlacesEachInItsLane() throws Exception {
        choose(frame.jMenuFileOpenTerrain, xml("<t><nodes><node id='l' y='7'/><node id='r' x='99'/></nodes>"
                + "<links><fixedbar a='l' b='r'/></links></t>"));
        choose(frame.jMenuFileAddContender, xml(SPRING), xml("<c><nodes><mass id='a' x='30' y='-4'/>"
                + "<mass id='b' x='45' y='9'/><node id='n' x='90'/></nodes><links><spring a='a' b='b'/>"
                + "<spring a='b' b='n'/></links></c>"));
        assertEquals(2, lanes().size());
        for (int i = 0; i < 2; i++) {
            Model contender = lane(i);
            // Two nodes per lane, even for the second file with three, so its fixed node n is not
            // kept.
            assertEquals(2, contender.getNodes().size());
            // Each contender is shifted so its rightmost node sits at x 0 and its lowest node at
            // 7.5, half a unit over the terrain's left height of 7.
            assertEquals(0, contender.rightNode().positionX, 0);
            assertEquals(7.5, contender.bottomNode().positionY, 0);
        }
    }

    @Test
    public void aContenderThatCrossesIsLoggedAndReducesTheLimit() throws Exception {
        area.autoReduce = true;
        choose(frame.jMenuFileOpenTerrain, xml(NARROW));
        choose(frame.jMenuFileAddContender, xml(SPRING));
        boolean[] offEdt = new boolean[1];
        // Records whether any edit reached the log from a thread other than the event thread.
        frame.jTextArea.getDocument().addUndoableEditListener(e -> offEdt[0] |= !SwingUtilities.isEventDispatchThread());
        raceFirstLane();
        // An empty invokeAndWait runs only after all events queued before it, so any log write
        // posted by advance() has landed.
        onEdt(() -> { });
        assertFalse("the log was changed off the event thread", offEdt[0]);
        Matcher logged = Pattern.compile("Contender 0 finished in ([0-9.]+) frames\\.\n")
                .matcher(frame.jTextArea.getText());
        // matches() needs the whole text, so exactly one finish line must be logged.
        assertTrue(frame.jTextArea.getText(), logged.matches());
        double time = Double.parseDouble(logged.group(1));
        assertTrue(time < 1000);
        assertEquals(lane(0).finishTime, time, 1e-4);
        // With autoReduce on, the limit becomes the finish time rounded down plus one, e.g. 12.3
        // frames gives 13.
        assertEquals((int) (lane(0).finishTime + 1), area.maxFrameCount);
    }

    @Test
    public void contendersStillRacingAtTheLimitGetExtrapolatedTimes() throws Exception {
        area.maxFrameCount = 5;
        // Replaces both the width and the right end's x, giving a ground 1000 wide.
        choose(frame.jMenuFileOpenTerrain, xml(NARROW.replace("10", "1000")));
        choose(frame.jMenuFileAddContender, xml(SPRING),
                xml("<c><nodes><node id='n' x='10'/><mass id='m'/></nodes></c>"),
                xml("<c><nodes><node id='n'/></nodes></c>"));
        for (int i = 0; i < 5; i++) {
            area.advance();
        }
        Model runner = lane(0);
        Node right = runner.rightMovingNode();
        assertTrue(right.positionX > 0 && right.positionX < 1000);
        // A runner still on the course after the 5-frame limit gets its time scaled from distance
        // covered, e.g. right node at x 2 gives 5 * 1000 / 2 = 2500.
        assertEquals(5 * 1000 / right.positionX, runner.finishTime, 1e-9);
        // The second lane is expected at 1e6 and the third, holding only a fixed node, at 5 * 1000
        // = 5000.
        assertEquals(1e6, lane(1).finishTime, 0);
        assertEquals(5000, lane(2).finishTime, 0);
        onEdt(() -> { });
        // All three lanes are logged. Each line ends in a newline, so the line count includes one
        // empty trailing line that is subtracted.
        assertEquals(3, frame.jTextArea.getLineCount() - 1);
    }

    @Test
    public void speedItemsSetTheFramesSteppedPerTick() throws Exception {
        for (int i = 0; i < frame.jMenuToolsSpeed.getItemCount(); i++) {
            frame.jMenuToolsSpeed.getItem(i).doClick();
            // Each speed item's label must be the number of frames it sets.
            assertEquals(Integer.parseInt(frame.jMenuToolsSpeed.getItem(i).getText()), area.speed);
        }
        frame.jMenuSpeed8.doClick();
        choose(frame.jMenuFileAddContender, xml(SPRING));
        area.advance();
        // At speed 8, one advance() steps the lane 8 frames.
        assertEquals(8, lane(0).elapsedTime, 0);
    }

    @Test
    public void optionsApplyOnOkAndRefuseText() throws Exception {
        OptionsDialog dialog = (OptionsDialog) open(frame.jMenuToolsOptions);
        onEdt(() -> {
            // The fractional text checks that the count is truncated, giving 2500, not rounded.
            dialog.jTextFrameCount.setText("2500.9");
            dialog.jCheckBoxAutoReduce.setSelected(true);
            dialog.jButtonOK.doClick();
        });
        // OK closes the modal dialog, which lets the clicker's doClick return.
        clicker.join(10000);
        assertEquals(2500, area.maxFrameCount);
        assertTrue(area.autoReduce);

        OptionsDialog again = (OptionsDialog) open(frame.jMenuToolsOptions);
        // Reopening shows the current limit, so the dialog reads its values from the race area.
        assertEquals("2500", again.jTextFrameCount.getText());
        try {
            onEdt(() -> {
                again.jTextFrameCount.setText("many");
                again.jButtonOK.doClick();
            });
            fail("text was taken as a frame count");
        } catch (java.lang.reflect.InvocationTargetException expected) {
        }
        // A refused value leaves the dialog open and, as checked further down, the limit
        // unchanged.
        assertTrue(again.isShowing());
        // Hiding the dialog releases the blocked clicker thread so it can be joined.
        onEdt(() -> again.setVisible(false));
        clicker.join(10000);
        assertEquals(2500, area.maxFrameCount);
    }

    @Test
    public void pauseStopsTheRaceUntilPressedAgain() throws Exception {
        choose(frame.jMenuFileAddContender, xml(SPRING));
        frame.jButtonPause.doClick();
        area.advance();
        // While paused, advance() does not step any lane.
        assertEquals(0, lane(0).elapsedTime, 0);
        frame.jButtonPause.doClick();
        area.advance();
        // After a second click the race resumes at one frame per advance() at the default speed.
        assertEquals(1, lane(0).elapsedTime, 0);
    }

    @Test
    public void rewindRestartsEveryLane() throws Exception {
        choose(frame.jMenuFileAddContender, xml(SPRING));
        area.advance();
        area.advance();
        frame.jButtonRewind.doClick();
        assertEquals(0, lane(0).elapsedTime, 0);
        // Rewind also puts the contender back at x 0, where it was placed.
        assertEquals(0, lane(0).rightNode().positionX, 0);
    }

    @Test
    public void clearAllEmptiesTheLanesAndClearEmptiesTheLog() throws Exception {
        choose(frame.jMenuFileAddContender, xml(SPRING), xml(SPRING));
        frame.jTextArea.setText("Contender 0 finished in 3 frames.\n");
        frame.jButtonClearAll.doClick();
        assertTrue(lanes().isEmpty());
        frame.jButtonClear.doClick();
        assertEquals("", frame.jTextArea.getText());
    }

    @Test
    public void aboutBoxClosesWithOk() throws Exception {
        MainFrame_AboutBox about = (MainFrame_AboutBox) open(frame.jMenuHelpAbout);
        onEdt(() -> about.button.doClick());
        clicker.join(10000);
        assertFalse(about.isShowing());
    }

    @Test
    public void serverRacesAContenderAfterAccept() throws Exception {
        choose(frame.jMenuFileOpenTerrain, xml(NARROW));
        // The race area's server listens on port 7777. Closing the socket in try-with-resources
        // ends the connection even if an assertion fails.
        try (Socket client = new Socket("localhost", 7777)) {
            BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
            PrintWriter out = new PrintWriter(client.getOutputStream(), true);
            waitFor(() -> area.serverTask.getState() == Thread.State.WAITING);
            assertFalse(in.ready());
            frame.jButtonAccept.doClick();
            // Each accept sends the next contender id followed by '?', and the client replies with
            // contender XML on one line.
            assertEquals("10?", in.readLine());
            out.println(SPRING);
            waitFor(() -> lanes().size() == 1);
            assertEquals(10, lane(0).id);
            raceFirstLane();
            String line = in.readLine();
            // A finish is reported as the id, '>', then the finish time.
            assertTrue(line, line.startsWith("10>"));
            assertEquals(lane(0).finishTime, Double.parseDouble(line.substring(3)), 1e-4);

            frame.jButtonAcceptAll.doClick();
            assertEquals("11?", in.readLine());
            out.println(SPRING);
            // After Accept All the server asks for the next contender, id 12, without another
            // click.
            assertEquals("12?", in.readLine());
            assertEquals(2, lanes().size());
        }
    }

    File xml(String text) throws Exception {
        // The file lives in the rule's temporary folder, which is removed after each test.
        File file = folder.newFile();
        Files.writeString(file.toPath(), text);
        return file;
    }

    Object field(String name) throws Exception {
        // Reads a private field of the race area by reflection, so the tests can inspect state it
        // does not expose.
        Field field = RaceArea.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(area);
    }

    ArrayList lanes() {
        try {
            return (ArrayList) field("raceLanes");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    Model lane(int i) {
        return ((RaceLane) lanes().get(i)).getCurrentState();
    }

    /** Steps the race until the first lane finishes, for at most 1000 ticks. */
    void raceFirstLane() {
        for (int i = 0; i < 1000 && lane(0).finishTime < 0; i++) {
            area.advance();
        }
    }

    /** Clicks the item on a thread of its own, which the modal dialog it opens blocks. */
    JDialog open(AbstractButton item) throws Exception {
        clicker = new Thread(item::doClick);
        clicker.start();
        JDialog[] shown = new JDialog[1];
        waitFor(() -> {
            // Keeps the last showing dialog in window order and stops polling once one is found.
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    shown[0] = (JDialog) window;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Picks the files in the chooser that the item opens and waits for the item's handler. */
    void choose(AbstractButton item, File... files) throws Exception {
        // The chooser is expected to be the dialog's first content component.
        JFileChooser chooser = (JFileChooser) open(item).getContentPane().getComponent(0);
        onEdt(() -> {
            chooser.setSelectedFiles(files);
            chooser.approveSelection();
        });
        clicker.join(10000);
        // A clicker still alive after 10 seconds means the handler never returned, so the test
        // fails here instead of later.
        assertFalse(clicker.isAlive());
    }

    static void onEdt(Runnable action) throws Exception {
        // Runs the action on the event thread and blocks until it finishes. Exceptions it throws
        // come back wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(action);
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls every 10 ms for at most 1000 tries, about 10 seconds, then fails if the condition
        // still does not hold.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
