/*
 * A point in the model with an ID, a position and the integration fields that Mass also uses;
 * during stepping a plain node stays where it is, with zero velocity and no force. Read from XML,
 * it takes ID, X and Y.
 */
package mins.simulator;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.Enumeration;

import nanoxml.XMLElement;

public class Node implements Serializable {
    public Node(Model model) {
        this.model=model;

    }

    public Node(double positionX, double positionY, Model model){
        this.model=model;
        this.positionX=positionX;
        this.positionY=positionY;
        velocityX=0;
        velocityY=0;
    }

    Node(Model model, XMLElement e) throws Exception{
        this.model=model;
        Enumeration enumeration = e.enumerateAttributeNames();
        while(enumeration.hasMoreElements()){
            String name=enumeration.nextElement().toString();
            if (name.equals("ID")) id=e.getStringAttribute(name);
            if (name.equals("X")) positionX=e.getDoubleAttribute(name);
            if (name.equals("Y")) positionY=e.getDoubleAttribute(name);
        }
    }

    /**
     * Every leg pins the node: the saved and trial positions equal the current one and all
     * velocities are zeroed, so stepping never moves it.
     */
    void calculate(int leg){
        oldx=newx=positionX;
        oldy=newy=positionY;
        velocityX=0;
        newvx=0;
        oldvx=0;
        velocityY=0;
        newvy=0;
        oldvy=0;
    }

    void calculateForce(){
        fx=0;
        fy=0;
    }

    public double distance(Node node){
        double dx=positionX-node.positionX;
        double dy=positionY-node.positionY;
        return Math.sqrt(dx*dx+dy*dy);
    }

    double distance(double x, double y){
        double dx=positionX-x;
        double dy=positionY-y;
        return Math.sqrt(dx*dx+dy*dy);
    }

    void draw(Graphics g){
    }

    String getID(){return id;}

    /**
     * Bounds are inclusive and assume xa <= xb and ya <= yb; otherwise no node is inside.
     */
    boolean isInside(double xa, double ya, double xb, double yb){
        if (positionX>=xa && positionX<=xb && positionY>=ya && positionY<=yb) return true;
        return false;
    }

    void setID(String id){
        this.id=id;
    }

    public void setModel(Model model){
        this.model=model;
    }

    /**
     * Empty until set; getNode compares it ignoring case.
     */
    String id="";

    /** Model that contains this node.
    */
    Model model;

    /** Force acting on the node in x and y direction.
    */
    double fx=0, fy=0;

    /** Integration state saved at the start of a step and accumulated during it.
    */
    double oldx, oldy, oldvx, oldvy, newx, newy, newvx, newvy;

    /** Position.
    */
    public double positionX, positionY;

    /** Velocity.
    */
    public double velocityX, velocityY;
}
