package RalsaLin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

/**
 * Stands in for an SSH host (sshd-core on an ephemeral loopback port): password login, and a
 * shell that asks for an extra user and password first when given them, then prints its
 * prompt and echoes each line it is sent.
 */
public class SshShellStandIn implements AutoCloseable {
    private final SshServer server = SshServer.setUpDefaultServer();

    public SshShellStandIn(String user, String password, String prompt, String extraUser, String extraPassword) throws IOException {
        server.setHost("localhost");
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((u, p, s) -> user.equals(u) && password.equals(p));
        server.setShellFactory(channel -> new Shell(prompt, extraUser, extraPassword));
        server.start();
    }

    public int getPort() {
        return server.getPort();
    }

    /** This host's known-hosts line: its name and port, and its key. */
    public String knownHostsLine() throws IOException, GeneralSecurityException {
        String key = PublicKeyEntry.toString(server.getKeyPairProvider().loadKeys(null).iterator().next().getPublic());
        return "[localhost]:" + getPort() + " " + key + "\n";
    }

    @Override
    public void close() throws IOException {
        server.stop(true);
    }

    private static class Shell implements Command, Runnable {
        private final String prompt;
        private final String extraUser;
        private final String extraPassword;
        private InputStream in;
        private OutputStream out;
        private ExitCallback exit;

        Shell(String prompt, String extraUser, String extraPassword) {
            this.prompt = prompt;
            this.extraUser = extraUser;
            this.extraPassword = extraPassword;
        }

        public void setInputStream(InputStream in) {
            this.in = in;
        }

        public void setOutputStream(OutputStream out) {
            this.out = out;
        }

        public void setErrorStream(OutputStream err) {
        }

        public void setExitCallback(ExitCallback exit) {
            this.exit = exit;
        }

        public void start(ChannelSession channel, Environment env) {
            new Thread(this).start();
        }

        /**
         * Does nothing, so closing the channel does not stop the reader thread, which ends only
         * when input ends or reading fails.
         */
        public void destroy(ChannelSession channel) {
        }

        public void run() {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            try {
                if (extraUser != null) {
                    write("Login: ");
                    String u = reader.readLine();
                    write("\r\nPassword: ");
                    if (!extraUser.equals(u) || !extraPassword.equals(reader.readLine())) {
                        write("\r\nAccess denied\r\n");
                        exit.onExit(1);
                        return;
                    }
                    write("\r\n");
                }
                write(prompt);
                // Runs no command: each whole line comes back followed by the prompt, and nothing
                // is echoed while typing, unlike a shell on a terminal.
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    write(line + "\r\n" + prompt);
                }
            } catch (IOException e) {
                // the client went away
            }
            exit.onExit(0);
        }

        private void write(String text) throws IOException {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }
}
