/*
 * Checks that a strict JsonPathWriter takes TRUE as a boolean, throws LoadException quoting the
 * text for yes, and writes nothing for the refused path, so only the on key is output.
 */
package RalsaLin;

import static org.junit.Assert.*;

import org.junit.Test;

public class JsonPathWriterTest {
    @Test
    public void strictWriterRefusesTextThatIsNotABoolean() throws Exception {
        JsonPathWriter w = new JsonPathWriter();
        w.setStrict(true);
        w.put("/json/on", "TRUE", JsonValueType.BOOLEAN);
        try {
            w.put("/json/off", "yes", JsonValueType.BOOLEAN);
            fail();
        } catch (LoadException e) {
            assertEquals("The value [yes] is not a valid BOOLEAN.", e.getMessage());
        }
        assertEquals("{\"on\":true}", w.toString());
    }
}
