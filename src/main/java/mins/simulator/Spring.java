/*
 * Models a spring link between two nodes whose target length can oscillate with the model's wave,
 * and pushes the nodes toward that length. It is built either from XML attributes or from direct
 * values; amplitude and phase are kept within 0 to 1. Each call to calculate adds equal and
 * opposite forces onto the two nodes' accumulated fx and fy.
 */
package mins.simulator;

import java.io.Serializable;
import java.util.Enumeration;

import nanoxml.XMLElement;

public class Spring extends Link implements Serializable {

    public double restLength = 0;
    public double amplitude = 0;
    public double phase = 0;

    Spring(Model model, XMLElement xml) throws Exception {
        super(model, xml);
        Enumeration e = xml.enumerateAttributeNames();
        while (e.hasMoreElements()) {
            String key = e.nextElement().toString();
            if (key.equals("RESTLENGTH")) {
                restLength = xml.getDoubleAttribute(key);
            }
            if (key.equals("AMPLITUDE")) {
                amplitude = xml.getDoubleAttribute(key);
                // Out-of-range XML values are rejected here, while validate later clips them
                // instead.
                Model.checkRange(amplitude, 0, 1, "Spring amplitude");
            }
            if (key.equals("PHASE")) {
                phase = xml.getDoubleAttribute(key);
                Model.checkRange(phase, 0, 1, "Spring phase");
            }
        }
    }

    public Spring(Node a, Node b, double restLength, double amplitude, double phase, Model model) {
        super(a, b, model);
        this.restLength = restLength;
        this.amplitude = amplitude;
        this.phase = phase;
    }

    void calculate() {
        double desiredLength = getLength();
        double actualLength = Math.sqrt((b.positionX - a.positionX) * (b.positionX - a.positionX) + (b.positionY - a.positionY) * (b.positionY - a.positionY));
        // Nodes closer than 0.001 get no force, which avoids dividing by a near-zero length.
        if (actualLength > 0.001) {
            // Positive when stretched, so a is pulled toward b; e.g. springyness 0.5, desired 1,
            // actual 2 gives factor 0.25.
            double factor = model.springyness * (actualLength - desiredLength) / actualLength;
            double fx = factor * (b.positionX - a.positionX);
            double fy = factor * (b.positionY - a.positionY);
            a.fx += fx;
            a.fy += fy;
            b.fx -= fx;
            b.fy -= fy;
        }

    }

    double getLength() {
        if (amplitude == 0) {
            return restLength;
        } else {
            // E.g. amplitude 0.5, waveAmplitude 1 and phase 0.25 ahead of wavePhase give
            // sin(pi/2)=1, so the length is 1.5 times restLength.
            return restLength * (1 + amplitude * model.waveAmplitude * Math.sin(2 * Math.PI * (phase - model.wavePhase)));
        }
    }

    boolean isFixed() {
        return false;
    }

    void validate() {
        amplitude = Model.clip(amplitude, 0, 1);
        phase = Model.clip(phase, 0, 1);
    }
}
