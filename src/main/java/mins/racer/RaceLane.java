/*
 * Gives one contender its own running copy: the original is deep-copied, stripped of fixed nodes,
 * stopped, moved to the start line and merged with the terrain. The untouched original and the
 * terrain are kept so rewind can rebuild the same start.
 */
package mins.racer;

import java.awt.Graphics;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import mins.simulator.Model;
import mins.simulator.Node;

class RaceLane {
    private Model contender;
    private Model currentState;
    private Model terrain;

    public RaceLane(Model contender, Model terrain) {
        this.terrain = terrain;
        this.contender = contender;
        initialize(contender, terrain);
    }

    /**
     * Round-trips the object through Java serialization in memory; any failure, including a
     * non-serializable object, yields null.
     */
    private static Object deepCopy(Object oldObj) {
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            // serialize and pass the object
            oos.writeObject(oldObj);
            oos.flush();
            ByteArrayInputStream bin = new ByteArrayInputStream(bos.toByteArray());
            ois = new ObjectInputStream(bin);
            // return the new object
            return ois.readObject();
        }
        catch(Exception e)
        {
            return null;
        }
    }

    public void draw(Graphics g) {
        currentState.draw(g);
    }

    public Model getCurrentState() {
        return currentState;
    }

    private void initialize(Model contender, Model terrain) {
        //Make a deep copy of the contender
        currentState = (Model)deepCopy(contender);
        currentState.removeFixedNodes();
        currentState.zeroVelocity();

        //Move the contender so that its rightmost node is at x = 0 and its
        //bottom node is half a unit above the left node of the terrain.
        double targetX = 0;
        double targetY = 0.5;
        Node left = terrain.leftNode();
        if(left != null) {
            targetY = left.positionY + 0.5;
        }
        // The shift puts the rightmost node at x = 0 and the bottom node 0.5 above the terrain's
        // left node: right node at x = 40, bottom at y = 3 and terrain left at y = 10 give a move
        // of (-40, 7.5).
        double moveX = targetX;
        double moveY = targetY;
        Node right = currentState.rightNode();
        if(right != null) {
            moveX -= right.positionX;
        }
        Node bottom = currentState.bottomNode();
        if(bottom != null) {
            moveY -= bottom.positionY;
        }
        currentState.move(moveX, moveY);
        currentState.merge(terrain);
    }

    public void rewind() {
        initialize(contender, terrain);
    }
}
