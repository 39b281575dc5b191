/*
 * Checks how a Model is read from XML: numbers are range-checked, choice attributes are validated
 * case-insensitively, and links must name existing masses. Each refusal is checked through the
 * exact message of the thrown exception.
 */
package mins.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import nanoxml.XMLElement;

import org.junit.Test;

public class ModelTest {

    /**
     * Parses the string with nanoxml and builds the model from the root element.
     */
    static Model model(String xml) throws Exception {
        XMLElement e = new XMLElement();
        e.parseString(xml);
        return new Model(e);
    }

    static void assertRefused(String xml, String message) {
        try {
            model(xml);
            // fail throws an AssertionError, which is not an Exception, so it escapes the catch
            // below.
            fail(xml + " was accepted");
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void attributesAreRangeCheckedAndChoicesValidated() throws Exception {
        // A gravity of 4 is accepted because the range is inclusive, and the upper-case REVERSE is
        // read as reverse.
        Model model = model("<m width='4' gravity='4' wavedirection='REVERSE' gravitydirection='up'/>");
        assertEquals(4, model.width);
        assertEquals("reverse", model.waveDirection.toString());
        assertEquals("up", model.gravityDirection.toString());
        assertRefused("<m gravity='4.5'/>", "Gravity should be between 0.0 and 4.0");
        // Attributes of nested elements such as inner are range-checked too.
        assertRefused("<m><inner springyness='-0.1'/></m>", "Springyness should be between 0.0 and 0.5");
        assertRefused("<m wavedirection='manual'/>", "Wave direction should be forward or reverse");
        assertRefused("<m><links><muscle a='x' b='y'/></links></m>", "Mass x could not be found");
    }
}
