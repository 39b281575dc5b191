/*
 * Steps and draws contender models, each in its own RaceLane over a shared terrain. The
 * constructor starts two threads: TimestepTask calls advance about every 10 ms, and ServerTask
 * waits in waitForAccept before passing each received contender to addContender. Lanes, acceptance
 * flags and the frame limit share this component's monitor, and notifyAll after finishes, clears
 * and acceptance changes wakes the waiting server thread.
 */
package mins.racer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import mins.simulator.Link;
import mins.simulator.Model;
import mins.simulator.Node;

public class RaceArea extends JComponent {
    /**
     * Touched only in synchronized methods, so no thread iterates it while another changes it.
     */
    private ArrayList raceLanes = new ArrayList();
    private Model terrain = new Model();
    boolean animate = true;
    boolean autoReduce = false;
    JTextArea textArea = null;
    double translateX = 0;
    double translateY = 0;
    int maxFrameCount = 10000;
    /**
     * Lane capacity, and the count of still-racing lanes at which waitForAccept keeps blocking.
     */
    int numLanes = 50;
    int speed = 1;
    private boolean acceptNext = false;
    private boolean acceptAll = false;
    TimestepTask timestepTask = new TimestepTask(this);
    ServerTask serverTask = new ServerTask(this);

    public RaceArea() {
        timestepTask.start();
        serverTask.start();
    }

    /**
     * Permits one more contender and wakes a server thread blocked in waitForAccept.
     */
    public synchronized void acceptNextModel() {
        acceptNext = true;
        notifyAll();
    }

    synchronized int activeRaceLanes() {
        int count = 0;
        for(Iterator iter = raceLanes.iterator(); iter.hasNext();) {
            RaceLane raceLane = (RaceLane)iter.next();
            if(raceLane.getCurrentState().finishTime < 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * At capacity, the first lane with a positive finishTime is replaced; if none has finished,
     * the new contender is discarded.
     */
    synchronized void addContender(Model contender) {
        //Create a new raceLane for the contender
        RaceLane raceLane = new RaceLane(contender, terrain);
        //Put it in the list of race lanes, reusing the slot of a finished lane when full
        if(raceLanes.size() >= numLanes) {
            //Look for a lane whose contender has finished
            for(int i = 0; i < raceLanes.size(); i++) {
                RaceLane otherRaceLane = (RaceLane)raceLanes.get(i);
                if(otherRaceLane.getCurrentState().finishTime > 0) {
                    raceLanes.set(i, raceLane);
                    return;
                }
            }
            return;
        }
        else {
            //Insert the race lane at the end of the list.
            raceLanes.add(raceLane);
        }
    }

    /**
     * Each unfinished lane gets speed as its frameDecimation and steps once; nothing runs while
     * animate is false.
     */
    public synchronized void advance() {
        if(animate) {
            for(Iterator iter = raceLanes.iterator(); iter.hasNext();) {
                RaceLane raceLane = (RaceLane)iter.next();
                Model model = raceLane.getCurrentState();
                if(model.finishTime < 0) {
                    model.frameDecimation = speed;
                    model.step(1);
                    // At the frame limit the time is extrapolated: 10000 frames, width 5000 and
                    // the right moving node at x = 2500 give 10000*5000/2500 = 20000.
                    if(model.elapsedTime >= maxFrameCount && model.finishTime < 0) {
                        Node right = model.rightMovingNode();
                        if(right != null) {
                            if(right.positionX > 0) {
                                model.finishTime = model.elapsedTime*model.width/right.positionX;
                            }
                            else {
                                model.finishTime = 1e6;
                            }
                        }
                        else {
                            // Without a moving node the time is 1000 frame limits, 10,000,000 at
                            // the default.
                            model.finishTime = 1000*maxFrameCount;
                        }
                    }
                    // Runs once per lane, on the tick its finishTime turns positive, since
                    // finished lanes are skipped afterwards.
                    if(model.finishTime > 0) {
                        DecimalFormat format = new DecimalFormat();
                        format.setMaximumFractionDigits(4);
                        format.setGroupingSize(0);
                        final String line = "Contender " + model.id + " finished in " + format.format(model.finishTime) + " frames.\n";
                        // The log is a Swing component, so it is changed on the event thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                textArea.append(line);
                                // Each entry ends in a newline, so the count hits 100 after 99
                                // entries and the oldest line is then dropped.
                                if(textArea.getLineCount() == 100) {
                                    //Remove the first line.
                                    try {
                                        int position = textArea.getLineStartOffset(1);
                                        textArea.replaceRange("", 0, position);
                                    }
                                    catch (Exception ex) {
                                    }
                                }
                                textArea.setCaretPosition(textArea.getText().length());
                            }
                        });
                        serverTask.send(model.id + ">" + format.format(model.finishTime));
                        // A finished lane lowers activeRaceLanes, which may let the server thread
                        // proceed.
                        notifyAll();
                        if(autoReduce) {
                            // A finish of 7342.5 under a 10000 limit lowers the limit to
                            // (int)7343.5 = 7343.
                            if(model.finishTime + 1 < maxFrameCount) {
                                maxFrameCount = (int)(model.finishTime + 1);
                            }
                        }
                    }
                }
            }
            repaint();
        }
    }

    synchronized void clearRaceLanes() {
        raceLanes.clear();
        notifyAll();
    }

    public synchronized void clearText() {
        textArea.setText("");
    }

    /**
     * Fits terrain width plus 500 and height plus 2, taking the smaller factor: 800x400 pixels for
     * a 1500x98 terrain give min(0.4, 4) = 0.4.
     */
    public synchronized void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        Dimension size = getSize();
        g2.setColor(Color.white);
        g2.fillRect(0, 0, size.width, size.height);
        double scaleX = (double)size.width/(terrain.width + 500);
        double scaleY = (double)size.height/(terrain.height + 2);
        double scale = scaleX;
        if(scaleY < scale) {
            scale = scaleY;
        }
        // Origin 2 pixels above the bottom edge, y flipped to grow upward, then a 250-unit margin
        // on the left.
        g2.translate(0, size.height - 2);
        g2.scale(scale, - scale);
        g2.translate(250, 0);
        terrain.draw(g);
        for(Iterator iter = raceLanes.iterator(); iter.hasNext();) {
            RaceLane raceLane = (RaceLane)iter.next();
            raceLane.draw(g);
        }
        super.paint(g);
    }

    public synchronized void rewind() {
        for(Iterator iter = raceLanes.iterator(); iter.hasNext();) {
            RaceLane raceLane = (RaceLane)iter.next();
            raceLane.rewind();
        }
        repaint();
    }

    public synchronized void setAcceptAll(boolean acceptAll) {
        this.acceptAll = acceptAll;
        acceptNext = acceptAll;
        notifyAll();
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    /**
     * Changes the given model, removing its moving nodes and linking a node 5000 units beyond each
     * end at the same height; existing lanes keep the terrain they were built with.
     */
    synchronized void setTerrain(Model terrain) {
        terrain.removeMovingNodes();
        //Add a link to the left and a link to the right to accommodate the finish line
        Node left = terrain.leftNode();
        if(left != null) {
            Node newLeft = new Node(left.positionX - 5000, left.positionY, terrain);
            Link newLeftLink = new Link(newLeft, left, terrain);
            terrain.addNode(newLeft);
            terrain.addLink(newLeftLink);
        }
        Node right = terrain.rightNode();
        if(right != null) {
            Node newRight = new Node(right.positionX + 5000, right.positionY, terrain);
            Link newRightLink = new Link(newRight, right, terrain);
            terrain.addNode(newRight);
            terrain.addLink(newRightLink);
        }
        this.terrain = terrain;
    }

    /**
     * Must run before any contender finishes, as the report queued by advance appends to this
     * area.
     */
    void setTextArea(JTextArea area) {
        textArea = area;
    }

    public void stopTask() {
        timestepTask.stopTask();
        serverTask.stopTask();
    }

    /**
     * Blocks until permission exists and fewer than numLanes lanes are racing, then consumes the
     * permission unless acceptAll is set; interrupts are ignored.
     */
    synchronized void waitForAccept() {
        while(!acceptNext || activeRaceLanes() >= numLanes) {
            try {
                wait();
            }
            catch (InterruptedException ex) {
            }
        }
        if(!acceptAll) {
            acceptNext = false;
        }
    }
}
