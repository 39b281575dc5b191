/*
 * Holds a scene of nodes and links, reads its parts and settings from an XML tree and advances the
 * scene in time. Parsing recurses through the tree: nodes and links elements build parts, and any
 * other element supplies settings and is searched further. Each call to step runs frameDecimation
 * substeps of a fourth-order scheme, alternating force passes over all nodes and links with
 * position stages on every node, and ends each substep with bounces. Once a mass sets finishTime
 * to zero or more, no further substep runs. The other methods find extreme nodes, move or edit the
 * scene, and draw it.
 */
package mins.simulator;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import nanoxml.XMLElement;

/** Model, built through XML, animates elements.
*/
public class Model implements Serializable {
    public Model(){
    }

    public Model(XMLElement e) throws Exception {
        parseXML(e);
    }

    public void addLink(Link link){
        links.add(link);
    }

    public void addNode(Node node){
        nodes.add(node);
    }

    /**
     * Runs twice per substep, each time moving the phase by half of dt*waveSpeed, so dt 1 and
     * waveSpeed 0.05 add 0.05 per substep; any direction other than forward, manual included,
     * lowers it.
     */
    void advanceWave(){
                if (waveDirection.toString().equalsIgnoreCase("forward"))
                wavePhase=wavePhase+0.5*dt*waveSpeed;
            else
                wavePhase=wavePhase-0.5*dt*waveSpeed;
    }

    /**
     * The lowest node has the smallest positionY; ties keep the first found, and an empty model
     * gives null.
     */
    public Node bottomNode(){
        Node result=null;
        Iterator iter=nodes.iterator();
        while(iter.hasNext()){
            Node node=(Node)iter.next();
            if (result==null || (node.positionY<result.positionY)){
                result=node;
            }
        }
        return result;
    }

    /** Bounces all masses off the floor and fixed links; always returns true.
    */
    boolean bounce(){
        Iterator iter=nodes.iterator();
        while(iter.hasNext()){
            Node node=(Node)iter.next();
            if (node instanceof Mass){
                Mass mass=(Mass)node;
                mass.bounce();
            }
        }
        return true;
    }

    /**
     * Node forces are reset or recomputed first, then each link's calculate runs; for a plain Link
     * it does nothing.
     */
    void calculateForces(){
        {Iterator iter=nodes.iterator();
        while(iter.hasNext()){
            ((Node)iter.next()).calculateForce();
        }}
        {Iterator iter=links.iterator();
        while(iter.hasNext()){
            ((Link)iter.next()).calculate();
        }}
    }

    void calculatePositions(int leg){
        Iterator iter=nodes.iterator();
        while(iter.hasNext()){
            Node node=(Node)iter.next();
            node.calculate(leg);
        }
    }

    /**
     * Both bounds are inclusive, and the exception message names the setting and its allowed
     * range.
     */
    static void checkRange(double value, double min, double max, String name) throws Exception {
        if (value<min || value>max)
            throw new Exception(name+" should be between "+min+" and "+max);
    }

    /**
     * For example, clip(5, 0, 1) is 1 and clip(-2, 0, 1) is 0.
     */
    static double clip(double value, double min, double max){
        if (value<min) value=min;
        if (value>max) value=max;
        return value;
    }
    
    /**
     * Links are drawn before nodes, so the nodes appear on top.
     */
    public void draw(Graphics g){
        g.setColor(Color.BLACK);
        {Iterator iter=links.iterator();
        while(iter.hasNext()){
            ((Link)iter.next()).draw(g);
        }}
        {Iterator iter=nodes.iterator();
        while(iter.hasNext()){
            ((Node)iter.next()).draw(g);
        }}
    }

    public ArrayList getLinks() {
        return links;
    }

    /**
     * The ID match ignores case; with duplicate IDs the last node wins, and no match throws.
     */
    Node getNode(String id) throws Exception {
        Node result=null;
        Iterator iter=nodes.iterator();
        while(iter.hasNext()){
            Node mass=(Node)iter.next();
            if (mass.getID().equalsIgnoreCase(id)) result=mass;
        }
        if (result==null) throw new Exception("Mass "+id+" could not be found");
        return result;
    }

    public ArrayList getNodes() {
        return nodes;
    }

    public double getTimeIncrement(){
        return timeIncrement;
    }

    /**
     * Same rules as bottomNode, but by smallest positionX.
     */
    public Node leftNode(){
        Node result=null;
        Iterator iter=nodes.iterator();
        while(iter.hasNext()){
            Node node=(Node)iter.next();
            if (result==null || (node.positionX<result.positionX)){
                result=node;
            }
        }
        return result;
    }

    /**
     * Adds the other model's link objects themselves, not copies, but none of its nodes, and takes
     * its width and height; those links still point at their original nodes and model.
     */
    public void merge(Model model){
        Iterator iter=model.getLinks().iterator();
        while(iter.hasNext()){
            Link link=(Link)iter.next();
            addLink(link);
        }
        width=model.width;
        height=model.height;
    }

    public void move(double dx, double dy){
        Iterator iter=nodes.iterator();
        while(iter.hasNext()){
            Node node=(Node)iter.next();
            node.positionX=node.positionX+dx;
            node.positionY=node.positionY+dy;
        }
    }

    /**
     * Each known attribute is stored before its range check, so after an exception the field
     * already holds the out-of-range value; unknown names are ignored.
     */
    void parseAttributes(XMLElement e) throws Exception {
        Enumeration enumeration = e.enumerateAttributeNames();
        while(enumeration.hasMoreElements()){
            String name=enumeration.nextElement().toString();
            if (name.equals("WIDTH")){
                width=e.getIntAttribute(name);
                checkRange(width, 1, 10000, "Width");
            }
            if (name.equals("HEIGHT")){
                height=e.getIntAttribute(name);
                checkRange(height, 1, 10000, "Height");
            }
            if (name.equals("FRICTION")){
                friction=e.getDoubleAttribute(name);
                checkRange(friction, 0, 1, "Friction");
            }
            if (name.equals("GRAVITY")){
                gravity=e.getDoubleAttribute(name);
                checkRange(gravity, 0, 4, "Gravity");
            }
            if (name.equals("SPRINGYNESS")){
                springyness=e.getDoubleAttribute(name);
                checkRange(springyness, 0, 0.5, "Springyness");
            }
            if (name.equals("SURFACE_REFLECTION")){
                surfaceReflection=e.getDoubleAttribute(name);
                checkRange(surfaceReflection, -1, 0, "Surface reflection");
            }
            if (name.equals("SURFACE_FRICTION")){
                surfaceFriction=e.getDoubleAttribute(name);
                checkRange(surfaceFriction, 0, 1, "Surface friction");
            }
            if (name.equals("AMPLITUDE")){
                waveAmplitude=e.getDoubleAttribute(name);
                checkRange(waveAmplitude, 0, 1, "Wave amplitude");
            }
            if (name.equals("PHASE")){
                wavePhase=e.getDoubleAttribute(name);
            }
            if (name.equals("SPEED")){
                waveSpeed=e.getDoubleAttribute(name);
                checkRange(waveSpeed, 0, 1, "Wave speed");
            }
            // select runs before validation, so a value that matches no option leaves the choice
            // as it was and then throws.
            if (name.equals("AUTOREVERSE")){
                String value=e.getStringAttribute(name);
                autoReverse.select(value);
                if (!value.equalsIgnoreCase("on") && !value.equalsIgnoreCase("off"))
                    throw new Exception("Auto reverse should be on or off");
            }
            if (name.equals("WAVEDIRECTION")){
                String value=e.getStringAttribute(name);
                waveDirection.select(value);
                if (!value.equalsIgnoreCase("forward") && !value.equalsIgnoreCase("reverse"))
                    throw new Exception("Wave direction should be forward or reverse");
            }
            if (name.equals("GRAVITYDIRECTION")){
                String value=e.getStringAttribute(name);
                gravityDirection.select(value);
                if (!value.equalsIgnoreCase("down") && !value.equalsIgnoreCase("up") && !value.equalsIgnoreCase("off"))
                    throw new Exception("Gravity direction should be down, up, or off");
            }
        }
    }

    void parseChildren(XMLElement e) throws Exception{
        Enumeration enumeration = e.enumerateChildren();
        while(enumeration.hasMoreElements()){
            parseXML((XMLElement)enumeration.nextElement());
        }
    }

    /**
     * Integer.decode accepts decimal, 0x, # and leading-zero octal forms, so "0xFF0000" gives pure
     * red; malformed text throws NumberFormatException.
     */
    static Color parseColor(String name) throws Exception{
        return new Color(Integer.decode(name).intValue());
    }

    /**
     * Children are matched by exact element name and others are skipped, with both spring and
     * muscle building a Spring; because links look up their nodes by ID, node elements must be
     * read first.
     */
    void parseParts(XMLElement e) throws Exception {
        Enumeration enumeration = e.enumerateChildren();
        while(enumeration.hasMoreElements()){
            XMLElement child=(XMLElement)enumeration.nextElement();
            if (child.getName().equals("node")) nodes.add(new Node(this, child));
            if (child.getName().equals("mass")) nodes.add(new Mass(this, child));
            if (child.getName().equals("fixedbar")) links.add(new Link(this, child));
            if (child.getName().equals("spring")) links.add(new Spring(this, child));
            if (child.getName().equals("muscle")) links.add(new Spring(this, child));
        }
    }

    /**
     * A nodes or links element builds parts, while any other element gives its attributes and is
     * searched recursively, so settings may sit at any depth.
     */
    void parseXML(XMLElement e) throws Exception {
        String name=e.getName();
        if (name.equals("nodes") || name.equals("links"))
            parseParts(e);
        else {
            parseAttributes(e);
            parseChildren(e);
        }
    }

    /**
     * For each link with an end that is not a Mass, removes the link and that end node, checking a
     * before b; removal goes through the iterator so the loop can continue.
     */
    public void removeFixedNodes(){
        Iterator iter=links.iterator();
        while(iter.hasNext()){
            Link link=(Link)iter.next();
            if(!(link.a instanceof Mass)){
                iter.remove();
                nodes.remove(link.a);
            }
            else if (!(link.b instanceof Mass)){
                iter.remove();
                nodes.remove(link.b);
            }
        }
    }

    public void removeLink(Link link){
        links.remove(link);
    }

    /**
     * Works like removeFixedNodes in reverse: each link with a Mass end is removed together with
     * that mass.
     */
    public void removeMovingNodes(){
        Iterator iter=links.iterator();
        while(iter.hasNext()){
            Link link=(Link)iter.next();
            if(link.a instanceof Mass){
                iter.remove();
                nodes.remove(link.a);
            }
            else if (link.b instanceof Mass){
                iter.remove();
                nodes.remove(link.b);
            }
        }
    }

    /**
     * Removes every link that touches n by identity, then n itself.
     */
    public void removeNode(Node n){
        Iterator iter=links.iterator();
        while(iter.hasNext()){
            Link link=(Link)iter.next();
            if (link.a==n || link.b==n){
                iter.remove();
            }
        }
        nodes.remove(n);
    }

    /**
     * Considers only masses; the result is null when there are none.
     */
    public Node rightMovingNode(){
        Node result=null;
        Iterator iter=nodes.iterator();
        while(iter.hasNext()){
            Node node=(Node)iter.next();
            if (node instanceof Mass){
                if (result==null || (node.positionX>result.positionX)){
                    result=node;
                }
            }
        }
        return result;
    }

    public Node rightNode(){
        Node result=null;
        Iterator iter=nodes.iterator();
        while(iter.hasNext()){
            Node node=(Node)iter.next();
            if (result==null || (node.positionX>result.positionX)){
                result=node;
            }
        }
        return result;
    }

    /** Advances the system state by frameDecimation time increments of dt.
    */
    public void step(double dtStep){
        // dt is set on every call, and both the Runge-Kutta slopes and the crossing time in
        // Mass.bounce use it.
        dt=dtStep;
        for (int iter=0; iter<frameDecimation; iter++){
            if (finishTime<0){
                // Raised before integrating, so during bounce elapsedTime is the end of this
                // substep, and Mass.bounce steps back from it by dt.
                elapsedTime=elapsedTime+dt;
                // The wave advances after stages 1 and 3, so the forces for the two midpoint
                // slopes see the half-step phase and those for the last slope see the full-step
                // phase, matching the times of the trial states.
                calculatePositions(0);
                calculateForces();
                calculatePositions(1);
                advanceWave();
                calculateForces();
                calculatePositions(2);
                calculateForces();
                calculatePositions(3);
                advanceWave();
                calculateForces();
                calculatePositions(4);
                bounce();
            }
        }
    }

    public Node topNode(){
        Node result=null;
        Iterator iter=nodes.iterator();
        while(iter.hasNext()){
            Node node=(Node)iter.next();
            if (result==null || (node.positionY>result.positionY)){
                result=node;
            }
        }
        return result;
    }

    /**
     * Only velocities are cleared; positions stay.
     */
    public void zeroVelocity(){
        Iterator iter=nodes.iterator();
        while(iter.hasNext()){
            Node node=(Node)iter.next();
            node.velocityX=0;
            node.velocityY=0;
        }
    }


    ArrayList links=new ArrayList();

    /** Air friction. */
    public double friction=0.025;

    public double gravity=0.5;

    public int height=422;
    public int width=651;

    /** All the nodes in the model.
    */
    ArrayList nodes=new ArrayList();

    /** Spring constants (Hooke's law). */
    public double springyness=0.4;

    /** Friction when bouncing of the floor.
    */
    public double surfaceFriction=0.1;

    /** Reflection when bouncing off the floor.  Default is -0.75.
    */
    public double surfaceReflection=-0.75;

    /** Waving of muscles on and off.
    */
    public double waveAmplitude=0.5;

    /** Changing phase as the wave progresses.
    */
    double wavePhase=0.0;

    /** Rate at which the wave phase advances.
    */
    public double waveSpeed=0.05;

    /**
     * Default for dt, returned by getTimeIncrement; step replaces dt with its argument.
     */
    final double timeIncrement=1.0;

    double dt=timeIncrement;

    /**
     * Simulated time, summed over the substeps that actually ran.
     */
    public double elapsedTime=0.0;

    /** Used to signal when the animation is finished.  It is negative
    while running, and set to the time at which the animation should be
    stopped.
    */
    public double finishTime=-1.0;

    /**
     * Number of substeps run by each call to step.
     */
    public int frameDecimation=1;

    public int id=0;

    /**
     * Each choice starts at index 0 of its list, so gravity defaults to down, wave direction to
     * forward and auto reverse to on.
     */
    String[] gravityChoices={"down", "up", "off"};
    public Choice gravityDirection=new Choice(gravityChoices, 0);

    String[] directionChoices={"forward", "reverse", "manual"};
    public Choice waveDirection=new Choice(directionChoices, 0);

    String[] reverseChoices={"on", "off"};
    public Choice autoReverse=new Choice(reverseChoices, 0);
}
