/*
 * Moves a point mass through time with the classical fourth-order Runge-Kutta method, one stage at
 * a time as the model drives it, and uses forces directly as accelerations. After each full step
 * the mass bounces off the floor at y = 0 and off fixed links. It also tells the model when it
 * crosses the right edge or rises above the height.
 */
package mins.simulator;

import java.awt.Graphics;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;

import nanoxml.XMLElement;

public class Mass extends Node implements Serializable {

    public Mass(double positionX, double positionY, double velocityX, double velocityY, Model model){
        super(positionX, positionY, model);
        this.velocityX=velocityX;
        this.velocityY=velocityY;
    }

    Mass(Model model, XMLElement e) throws Exception {
        super(model,e);
        Enumeration enumeration = e.enumerateAttributeNames();
        while(enumeration.hasMoreElements()){
            String name=enumeration.nextElement().toString();
            if (name.equals("VX")) velocityX=e.getDoubleAttribute(name);
            if (name.equals("VY")) velocityY=e.getDoubleAttribute(name);
        }
    }

    /**
     * When the mass crosses the right edge during this step, finishTime records the crossing time,
     * and the earliest crossing is kept. Example: oldx 640, positionX 660 and width 651 give
     * fraction 0.55, so with elapsedTime 10 and dt 1 the time is 9.55.
     */
    void bounce(){
        if (positionX>model.width && oldx<=model.width){
            double fraction=(model.width-oldx)/(positionX-oldx);
            double time=model.elapsedTime-model.dt+fraction*model.dt;
            if (model.finishTime<0 || time<model.finishTime) model.finishTime=time;
        }

        // Rising above the height ends the run with a fixed large finish time, which replaces any
        // edge crossing time found just above.
        if (positionY>model.height){
            model.finishTime=1000000;
        }

        // The mass is clamped to the floor, its vertical speed is scaled by surfaceReflection and
        // its horizontal speed by surfaceFriction; with the defaults -0.75 and 0.1, a velocity of
        // (2, -4) becomes (0.2, 3).
        if (positionY<0){
            positionY=0;
            velocityY=model.surfaceReflection*velocityY;
            velocityX=model.surfaceFriction*velocityX;
        }

        // Set above any real crossing fraction, which lies between 0 and 1, so bounceFixed accepts
        // the first crossing and afterwards only earlier ones; the mass reacts to the link it
        // reached first in the step.
        fraction=2.0;
        Iterator iter=model.getLinks().iterator();
        while(iter.hasNext()){
            Link link=(Link)iter.next();
            if (link.isFixed()) bounceFixed(link);
        }
    }

    /**
     * Tests whether the path from the step's start (oldx, oldy) to its end (newx, newy) crosses
     * the link, comparing both points in the frame of the Transform built from the link's ends.
     */
    void bounceFixed(Link link){
        Point pa=new Point(link.a.positionX, link.a.positionY);
        Point pb=new Point(link.b.positionX, link.b.positionY);
        Transform tf=new Transform(pa, pb);
        Point poldt=tf.transform(new Point(oldx, oldy));
        Point pnewt=tf.transform(new Point(newx, newy));
        if (poldt.y*pnewt.y<0){
            Point pbt=tf.transform(pb);
            // Linear interpolation to where the transformed y is zero: an old y of 2 and a new y
            // of -6 give 2/8 = 0.25 of the step.
            double newFraction=-poldt.y/(pnewt.y-poldt.y);
            if (newFraction<fraction){
                double x=poldt.x*(1-newFraction)+pnewt.x*newFraction;
                if (x>=0 && x<=pbt.x){
                    fraction=newFraction;
                    double y;
                    // Places the mass just off the link on the side it started from, instead of on
                    // or past the link.
                    if (poldt.y<0) y=-0.001;
                    else y=0.001;
                    Point pn=tf.inverse(new Point(x,y));
                    positionX=pn.x;
                    positionY=pn.y;
                    // The transformed y part of the velocity is scaled by surfaceReflection and
                    // the x part by surfaceFriction, as on the floor, and the result is mapped
                    // back.
                    Point vt=tf.transformVector(new Point(newvx, newvy));
                    vt.y=model.surfaceReflection*vt.y;
                    vt.x=model.surfaceFriction*vt.x;
                    Point vn=tf.inverseVector(vt);
                    velocityX=vn.x;
                    velocityY=vn.y;
                }
            }
        }
    }

    /**
     * Stage 0 saves the state. Stages 1 to 4 each take a slope from the current velocity and from
     * the force the model computed just before. They add it to the new fields with weights 1/6,
     * 1/3, 1/3 and 1/6, then set the trial state: half a step for stages 1 and 2, a full step for
     * stage 3 and the final result at stage 4. With dt 1, a constant velocityX of 2 and no force,
     * newx grows by 2/6 + 2/3 + 2/3 + 2/6 = 2.
     */
    void calculate(int stage){
        double dt=model.dt;
        switch (stage){
            case 0:
                oldx=newx=positionX;
                oldy=newy=positionY;
                oldvx=newvx=velocityX;
                oldvy=newvy=velocityY;
                break;
            case 1:{
                double k1x=dt*velocityX;
                double k1y=dt*velocityY;
                double k1vx=dt*fx;
                double k1vy=dt*fy;
                newx=newx+k1x/6;
                newy=newy+k1y/6;
                newvx=newvx+k1vx/6;
                newvy=newvy+k1vy/6;
                positionX=oldx+ 0.5*k1x;
                positionY=oldy+ 0.5*k1y;
                velocityX=oldvx+ 0.5*k1vx;
                velocityY=oldvy+ 0.5*k1vy;
                break; }
            case 2:{
                double k2x=dt*velocityX;
                double k2y=dt*velocityY;
                double k2vx=dt*fx;
                double k2vy=dt*fy;
                newx=newx+k2x/3;
                newy=newy+k2y/3;
                newvx=newvx+k2vx/3;
                newvy=newvy+k2vy/3;
                positionX=oldx+ 0.5*k2x;
                positionY=oldy+ 0.5*k2y;
                velocityX=oldvx+ 0.5*k2vx;
                velocityY=oldvy+ 0.5*k2vy;
                break; }
            case 3:{
                double k3x=dt*velocityX;
                double k3y=dt*velocityY;
                double k3vx=dt*fx;
                double k3vy=dt*fy;
                newx=newx+k3x/3;
                newy=newy+k3y/3;
                newvx=newvx+k3vx/3;
                newvy=newvy+k3vy/3;
                positionX=oldx+ k3x;
                positionY=oldy+ k3y;
                velocityX=oldvx+ k3vx;
                velocityY=oldvy+ k3vy;
                break; }
            case 4:{
                double k4x=dt*velocityX;
                double k4y=dt*velocityY;
                double k4vx=dt*fx;
                double k4vy=dt*fy;
                newx=newx+k4x/6;
                newy=newy+k4y/6;
                newvx=newvx+k4vx/6;
                newvy=newvy+k4vy/6;
                positionX=newx;
                positionY=newy;
                velocityX=newvx;
                velocityY=newvy;
                break; }
        }
    }

    /**
     * Air friction opposes the velocity, and gravity pulls toward negative y for down, toward
     * positive y for up, and not at all for off; friction 0.025, gravity 0.5 and velocityY 2 give
     * fy = -0.05 - 0.5 = -0.55.
     */
    void calculateForce(){
        fx=-model.friction*velocityX;
        double factor=1;
        if (model.gravityDirection.toString().equalsIgnoreCase("up")) factor=-1;
        if (model.gravityDirection.toString().equalsIgnoreCase("off")) factor=0;
        fy=-model.friction*velocityY-model.gravity*factor;
    }

    void draw(Graphics g){
    }

    void restoreState(){
        positionX=oldx;
        positionY=oldy;
        velocityX=oldvx;
        velocityY=oldvy;
    }

    double fraction;
}
