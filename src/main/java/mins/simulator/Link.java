/*
 * Joins two nodes of a model and is drawn as a black line between them. Its endpoints come from
 * the constructor, from the setters or from node IDs read from XML, and masses bounce only off
 * links that are fixed.
 */
package mins.simulator;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.Enumeration;

import nanoxml.XMLElement;

public class Link implements Serializable {

    public Link(Node n1, Node n2, Model model){
        a=n1;
        b=n2;
        this.model=model;
    }

    /**
     * Each ID goes through model.getNode, which throws when no node matches, so the nodes must
     * already be in the model before their links are read.
     */
    Link(Model model,  XMLElement e) throws Exception{
        this.model=model;
        Enumeration enumeration = e.enumerateAttributeNames();
        while(enumeration.hasMoreElements()){
            String name=enumeration.nextElement().toString();
            if (name.equals("A")) a=model.getNode(e.getStringAttribute(name));
            if (name.equals("B")) b=model.getNode(e.getStringAttribute(name));
        }
    }

    void calculate(){}

    void draw(Graphics g){
        Color oldColor=g.getColor();
        g.setColor(Color.black);
        g.drawLine((int)a.positionX, (int)a.positionY, (int)b.positionX, (int)b.positionY);
        g.setColor(oldColor);
    }

    public Node getA(){
        return a;
    }

    public Node getB(){
        return b;
    }

    /**
     * Fixed means neither end is a Mass, so neither end moves; Mass.bounce uses only such links as
     * surfaces.
     */
    boolean isFixed(){
        if ((a instanceof Mass) || (b instanceof Mass)) return false;
        return true;
    }

    public void setA(Node a){
        this.a=a;
    }

    public void setB(Node b){
        this.b=b;
    }

    public void setModel(Model model){
        this.model=model;
    }

    Node a,b;
    Model model;
}
