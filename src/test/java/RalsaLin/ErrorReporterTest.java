/*
 * Checks that ErrorReporter hands each exception to the Settings error handler as three parts: the
 * document name, the kind error and the exception message.
 */
package RalsaLin;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ErrorReporterTest {
    @Test
    public void handlerReceivesDocumentNameErrorAndMessage() {
        List<String> got = new ArrayList<>();
        Settings s = new Settings();
        s.errorHandler = (doc, error, info) -> got.add(doc + "|" + error + "|" + info);
        ErrorReporter r = new ErrorReporter(s);
        r.onException(new Exception("broken"));
        // Set between the two reports, so only the second entry carries it; the name is read at
        // each report.
        s.document.name = "orders.xml";
        r.onException(new Exception("bad tag"));
        assertEquals(List.of("|error|broken", "orders.xml|error|bad tag"), got);
    }
}
