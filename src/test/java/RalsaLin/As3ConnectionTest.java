/*
 * Drives As3Connection through an FTP upload and a refused login, with an Events listener
 * collecting log lines, warnings and progress, and checks option reads and writes through config.
 * The connection helper fills in the user name, password and alias used by both upload tests. Each
 * of those tests then points sendRequest at an ftp URL on the port FtpStandIn reports.
 */
package RalsaLin;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class As3ConnectionTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Collects each log entry as "target entry" and each warning by request id, one per line, so
     * tests can search the text; percent keeps only the last progress value.
     */
    static class Events implements As3Listener {
        final StringBuilder log = new StringBuilder();
        int percent;

        public void onLogEntry(String target, int size, String entry) { log.append(target).append(' ').append(entry).append('\n'); }
        public void onPercent(int value) { percent = value; }
        public void onWarning(int severity, String requestId) { log.append("warning ").append(requestId).append('\n'); }
    }

    /**
     * The user name matches the one FtpStandIn is created with, and only the password varies, so a
     * test can force a refused login by passing a different one.
     */
    private As3Connection connection(Events events, String password) {
        As3Connection as3 = new As3Connection(events, null);
        as3.setUserName("partner");
        as3.setPassword(password);
        as3.setAlias("ACME");
        return as3;
    }

    @Test
    public void sendsRequestWithHeaders() throws Exception {
        Path home = tmp.newFolder().toPath();
        try (FtpStandIn ftp = new FtpStandIn("partner", "s3cret", home)) {
            Events events = new Events();
            As3Connection as3 = connection(events, "s3cret");
            as3.setLogTarget("as3");
            // The log file sits beside the folder the server writes uploads to, not inside it.
            Path logFile = home.resolveSibling("as3.log");
            as3.config("LogFilename=" + logFile);
            as3.config("MaskSensitiveData=true");
            String url = "ftp://localhost:" + ftp.getPort() + "/order1.edi";
            as3.sendRequest(new As3Request(url, "GLOBEX", "ISA*00*~".getBytes(StandardCharsets.UTF_8)));
            as3.disconnect();

            // The stored file is the AS3 headers, a blank line, then the payload: 16 + 16 + 18 + 2
            // + 8 = 60 bytes, the count the Sent log line reports.
            assertEquals("AS3-From: ACME\r\nAS3-To: GLOBEX\r\nAS3-Version: 1.0\r\n\r\nISA*00*~",
                    Files.readString(home.resolve("order1.edi")));
            assertEquals(100, events.percent);
            // With MaskSensitiveData on, the PASS command is logged with asterisks and the
            // password text appears nowhere in the listener's log, while the server's 230 reply
            // still reaches the log file.
            assertTrue(events.log.toString().contains("as3 > PASS ********\n"));
            assertFalse(events.log.toString().contains("s3cret"));
            assertTrue(events.log.toString().contains("as3 Sent /order1.edi (60 bytes)\n"));
            assertTrue(Files.readString(logFile).contains("< 230"));
        }
    }

    @Test
    public void refusedLoginReachesCaller() throws Exception {
        try (FtpStandIn ftp = new FtpStandIn("partner", "s3cret", tmp.newFolder().toPath())) {
            Events events = new Events();
            As3Connection as3 = connection(events, "wrong");
            // The 530 refusal must surface as an XmlException carrying the server's code, and a
            // warning naming the request path must be logged first.
            as3.setRetries(1);
            try {
                as3.sendRequest(new As3Request("ftp://localhost:" + ftp.getPort() + "/x.edi", "GLOBEX", new byte[1]));
                fail();
            } catch (XmlException e) {
                assertEquals(530, e.getCode());
            }
            assertTrue(events.log.toString().contains("warning /x.edi\n"));
        }
    }

    @Test
    public void optionsReadBack() {
        As3Connection as3 = new As3Connection(null, null);
        // config with "name=value" stores and with "name" reads; MaskSensitive is written but read
        // back under MaskSensitiveData, so both names reach the same value.
        as3.config("MaskSensitive=true");
        as3.config("RequireSign=True");
        assertEquals("true", as3.config("MaskSensitiveData"));
        assertEquals("True", as3.config("RequireSign")); // handed to the base's store
        // An option that is known but never set reads as an empty string, while an unknown name
        // throws.
        assertEquals("", as3.config("SignatureType"));
        assertThrows(XmlException.class, () -> as3.config("NoSuchOption"));
    }
}
