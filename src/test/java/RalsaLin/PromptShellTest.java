package RalsaLin;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PromptShellTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each lifecycle callback appends one semicolon-terminated entry to `log`, so a test can
     * compare the exact sequence, such as "connected;disconnected;". Stdout bytes are kept raw and
     * decoded only in `out()`, so a UTF-8 character whose bytes arrive in two callbacks still
     * decodes whole.
     */
    static class Events implements ShellListener {
        final ByteArrayOutputStream stdout = new ByteArrayOutputStream();
        final StringBuilder log = new StringBuilder();

        public void onConnected(int code, String text) { log.append("connected;"); }
        public void onDisconnected(int code, String text) { log.append("disconnected;"); }
        public void onError(int code, String text) { log.append("error ").append(text).append(';'); }
        public void onStderr(byte[] data) { }
        public void onStdout(byte[] data) { stdout.writeBytes(data); }

        String out() { return stdout.toString(StandardCharsets.UTF_8); }
    }

    /**
     * The known-hosts file holds only this host's line, so the host key check passes. Callers may
     * still change options such as `KnownHostsFile` before calling `connect`.
     */
    private PromptShell shell(Events events, SshShellStandIn host, String password) throws Exception {
        PromptShell shell = new PromptShell(events, null);
        File knownHosts = tmp.newFile();
        Files.writeString(knownHosts.toPath(), host.knownHostsLine());
        shell.config("KnownHostsFile=" + knownHosts);
        shell.setHost("localhost");
        shell.setPort(host.getPort());
        shell.setUser("alice");
        shell.setPassword(password);
        return shell;
    }

    @Test
    public void answersExtraPromptsAndEchoesCommand() throws Exception {
        try (SshShellStandIn host = new SshShellStandIn("alice", "secret", "box>    ", "bob", "pw2")) {
            Events events = new Events();
            PromptShell shell = shell(events, host, "secret");
            // The configured prompt has no trailing spaces, yet the test expects `connect` to
            // finish and the output to end with the host's "box>    ".
            shell.config("ShellPrompt=box>");
            shell.config("ExtraUserPrompt=Login: ");
            shell.config("ExtraUser=bob");
            shell.config("ExtraPasswordPrompt=Password: ");
            shell.config("ExtraPassword=pw2");
            shell.connect();
            assertEquals("connected;", events.log.toString());
            assertTrue(events.out().endsWith("box>    "));

            shell.send("echo hello\n".getBytes(StandardCharsets.UTF_8));
            // `doEvents` delivers pending host output to the listener. The loop ends once the
            // echo, "\r\n" and the next prompt appear, and fails after 10 s.
            long deadline = System.currentTimeMillis() + 10_000;
            while (!events.out().contains("echo hello\r\nbox>")) {
                assertTrue("no echo within 10 s: " + events.out(), System.currentTimeMillis() < deadline);
                shell.doEvents();
            }
            // StripANSI keeps every byte, also those of a character that two reads split
            shell.config("StripANSI=true");
            // 4095 one-byte characters followed by é (two bytes in UTF-8) place é's bytes at
            // offsets 4095 and 4096, on either side of a 4096-byte boundary.
            String line = "a".repeat(4095) + "\u00e9";
            shell.send((line + "\n").getBytes(StandardCharsets.UTF_8));
            while (!events.out().contains(line + "\r\nbox>")) {
                // `deadline` was fixed before the first command, so each later step adds another
                // 10 s to it.
                assertTrue("no echo within 10 s", System.currentTimeMillis() < deadline + 10_000);
                shell.doEvents();
            }
            // and strips an escape sequence that two reads split
            shell.send(("b".repeat(4093) + "\u001B[1mc\n").getBytes(StandardCharsets.UTF_8));
            while (!events.out().contains("b".repeat(4093) + "c\r\nbox>")) {
                assertTrue("no echo within 10 s", System.currentTimeMillis() < deadline + 20_000);
                shell.doEvents();
            }
            shell.disconnect();
            assertEquals("connected;disconnected;", events.log.toString());
        }
    }

    @Test
    public void findsPromptByExpression() throws Exception {
        // Null extra user and password mean the host asks for no second login.
        try (SshShellStandIn host = new SshShellStandIn("alice", "secret", "[host-7]$ ", null, null)) {
            Events events = new Events();
            PromptShell shell = shell(events, host, "secret");
            // The expression says `HOST` while the host prints `host-7`, and the test still
            // expects a match. The trailing `$` ties the match to the end of the text received so
            // far, and the test expects the whole output to be exactly the prompt.
            shell.config("ShellPromptExpression=\\[HOST-\\d+\\]\\$ $");
            shell.connect();
            assertEquals("[host-7]$ ", events.out());
            shell.disconnect();
        }
    }

    @Test
    public void loginFailuresReachListenerAndCaller() throws Exception {
        try (SshShellStandIn host = new SshShellStandIn("alice", "secret", "$ ", "bob", "pw2")) {
            Events events = new Events();
            try {
                // A wrong SSH password makes `connect` throw, and the listener's first entry is
                // the error beginning "Auth fail".
                shell(events, host, "wrong").connect();
                fail();
            } catch (XmlException e) {
                assertTrue(events.log.toString().startsWith("error Auth fail"));
            }

            events = new Events();
            PromptShell shell = shell(events, host, "secret");
            shell.config("ShellPrompt=$ ");
            shell.config("ExtraUserPrompt=Login: ");
            shell.config("ExtraUser=bob");
            shell.config("ExtraPasswordPrompt=Password: ");
            // SSH login succeeds but the second password is wrong: the host prints "Access denied"
            // to stdout, and the log holds only the closed-channel error, with no "connected;".
            shell.config("ExtraPassword=nope");
            assertThrows(XmlException.class, shell::connect);
            assertTrue(events.out().contains("Access denied"));
            assertEquals("error The channel is closed;", events.log.toString());

            // a host whose key the known-hosts file does not hold is refused
            events = new Events();
            shell = shell(events, host, "secret");
            // A new empty file replaces the one holding the host key.
            shell.config("KnownHostsFile=" + tmp.newFile());
            assertThrows(XmlException.class, shell::connect);
            assertTrue(events.log.toString(), events.log.toString().startsWith("error reject HostKey"));
        }
    }

    @Test
    public void optionsReadBack() {
        // No listener and no connection are needed just to set and read options.
        PromptShell shell = new PromptShell(null, null);
        shell.config("ShellPrompt=# ");
        shell.config("StripANSI=true");
        // Boolean options read back as "True" or "False", and `EOL` reads back as "\n" without
        // having been set here.
        assertEquals("True", shell.config("StripANSI"));
        assertEquals("\n", shell.config("EOL"));
        // `reset` returns every option set above to its default: an empty prompt and `StripANSI`
        // off.
        shell.reset();
        assertEquals("", shell.config("ShellPrompt"));
        assertEquals("False", shell.config("StripANSI"));
        // An option name that is not known throws rather than being ignored.
        assertThrows(XmlException.class, () -> shell.config("NoSuchOption"));
    }
}
