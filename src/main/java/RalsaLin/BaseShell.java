package RalsaLin;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * SSH client base over jsch: logs in with user and password, opens a shell channel and
 * pumps its stdout and stderr into the fire methods when doEvents is called.
 */
public abstract class BaseShell {
    protected static final byte[] EMPTY_BYTES = new byte[0];

    protected final Object connectLock = new Object();
    protected ChannelShell channel;
    protected boolean usePty;
    protected String terminalType;
    protected int terminalWidth;
    protected int terminalHeight;
    /** 0: width and height in characters, otherwise in pixels. */
    protected int terminalUnit;
    protected byte[] terminalModes;
    protected boolean promptReceived;

    private String host;
    private int port = 22;
    private String user;
    private String password;
    private String eol;
    private String knownHostsFile;
    private boolean stripAnsi;
    /** The start of an escape sequence that the last read cut off. */
    private String ansiTail;
    private Session session;
    private InputStream stdout;
    private InputStream stderr;
    private OutputStream stdin;

    /** The owner and stream factory are not kept: the subclass keeps its listener, jsch hands the channel's streams itself. */
    protected BaseShell(Object owner, Object streamFactory) {
        // The same defaults are restored by reset.
        restoreDefaults();
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** The subclass takes the owner as its listener. */
    public void setOwner(Object owner) {
    }

    /** Closes any connection and restores the defaults. */
    public void reset() {
        if (session != null) {
            // Disconnecting the session also ends its channel, and both references are dropped
            // after it.
            session.disconnect();
        }
        session = null;
        channel = null;
        restoreDefaults();
    }

    private void restoreDefaults() {
        usePty = false;
        terminalType = "vt100";
        terminalWidth = 80;
        terminalHeight = 24;
        terminalUnit = 0;
        terminalModes = EMPTY_BYTES;
        eol = "\n";
        // The known_hosts file under the user's home; with strict checking, a host missing from it
        // fails connect.
        knownHostsFile = System.getProperty("user.home") + "/.ssh/known_hosts";
        stripAnsi = false;
        ansiTail = "";
        promptReceived = false;
    }

    /** "Name" reads a setting, "Name=Value" sets one and returns "". */
    public String config(String configuration) {
        return config(new Option(configuration));
    }

    protected String config(Option opt) {
        if (opt.is("EOL")) {
            if (opt.isGet()) {
                return eol;
            }
            eol = opt.getValue();
            return "";
        }
        if (opt.is("KnownHostsFile")) {
            if (opt.isGet()) {
                return knownHostsFile;
            }
            knownHostsFile = opt.getValue();
            return "";
        }
        throw new XmlException("Unknown option: " + opt.getName());
    }

    public String getEol() {
        return eol;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public boolean isStripAnsi() {
        return stripAnsi;
    }

    public void setStripAnsi(boolean stripAnsi) {
        this.stripAnsi = stripAnsi;
    }

    public void connect() {
        try {
            doConnect();
        } catch (XmlException e) {
            fireError(e.getCode(), e.getMessage());
            // The error event fires and the exception still reaches the caller.
            throw e;
        }
    }

    /** Logs in; subclasses open their channel after it. */
    protected void doConnect() {
        promptReceived = false;
        try {
            JSch jsch = new JSch();
            jsch.setKnownHosts(knownHostsFile);
            session = jsch.getSession(user, host, port);
            session.setPassword(password);
            // The host key must already be in the known-hosts file, or session.connect throws.
            session.setConfig("StrictHostKeyChecking", "yes");
            session.connect();
        } catch (JSchException e) {
            throw new XmlException(e.getMessage());
        }
    }

    /** Fires the connected event when the channel is open, else drops the session. */
    protected void finishConnect() {
        // Only an open channel that is not closed counts; otherwise the session is dropped so that
        // no login stays up without a channel.
        if (channel != null && channel.isConnected() && !channel.isClosed()) {
            fireConnected(0, "Connected");
        } else if (session != null) {
            session.disconnect();
        }
    }

    public void disconnect() {
        if (channel != null) {
            channel.disconnect();
        }
        if (session != null) {
            session.disconnect();
        }
        fireDisconnected(0, "Disconnected");
    }

    /** Opens a session channel (jsch names a session channel by what it runs: the shell). */
    protected ChannelShell openChannel(String type) {
        try {
            ChannelShell opened = (ChannelShell) session.openChannel("shell");
            // The pty stays off until requestPty turns it on.
            opened.setPty(false);
            return opened;
        } catch (JSchException e) {
            throw new XmlException(e.getMessage());
        }
    }

    protected void requestPty(ChannelShell ch, String type, int width, int height, int unit, String modes) {
        ch.setPty(true);
        ch.setPtyType(type);
        changeWindowSize(ch, width, height, unit);
        if (modes.length() > 0) {
            ch.setTerminalMode(StringUtils.stringToBytes(modes));
        }
    }

    /** Sets the pty size; on an open channel jsch sends the window-change request. */
    protected void changeWindowSize(ChannelShell ch, int width, int height, int unit) {
        // Unit 0 passes columns and rows, and any other unit passes pixel width and height; the
        // unused pair is zero.
        if (unit == 0) {
            ch.setPtySize(width, height, 0, 0);
        } else {
            ch.setPtySize(0, 0, width, height);
        }
    }

    /** Opens the channel: jsch sends the pty request (if set) and then the shell request. */
    protected void sendChannelRequest(ChannelShell ch, String request, String data) {
        try {
            // The streams are taken before connect, so they exist when the shell's first output
            // arrives.
            stdout = ch.getInputStream();
            stderr = ch.getExtInputStream();
            stdin = ch.getOutputStream();
            ch.connect();
        } catch (IOException | JSchException e) {
            throw new XmlException(e.getMessage());
        }
    }

    public void send(byte[] data) {
        try {
            stdin.write(data);
            // Flushed so that each send reaches the server at once rather than waiting in a
            // buffer.
            stdin.flush();
        } catch (IOException e) {
            throw new XmlException(e.getMessage());
        }
    }

    /** Hands what the channel has received to fireStderr and fireStdout; fails once it is closed. */
    public void doEvents() {
        try {
            byte[] buf = new byte[4096];
            // stderr is read first; each call hands over at most one read of up to 4096 bytes from
            // one stream.
            if (stderr.available() > 0) {
                fireStderr(StringUtils.copy(buf, 0, stderr.read(buf)));
            } else if (stdout.available() > 0) {
                byte[] data = StringUtils.copy(buf, 0, stdout.read(buf));
                if (stripAnsi) {
                    // one char a byte, so that a character two reads split and bytes of any charset pass unchanged;
                    // an escape sequence that the read cut off waits for the next read
                    String text = ansiTail + new String(data, StandardCharsets.ISO_8859_1);
                    int cut = text.matches("(?s).*\u001B\\[?[0-9;?]*") ? text.lastIndexOf('\u001B') : text.length();
                    ansiTail = text.substring(cut);
                    // Removes complete sequences of ESC '[', parameters and one letter; ISO-8859-1
                    // turns each char back into the byte it came from.
                    data = text.substring(0, cut).replaceAll("\u001B\\[[0-9;?]*[A-Za-z]", "").getBytes(StandardCharsets.ISO_8859_1);
                }
                fireStdout(data);
            } else if (channel.isClosed() && stderr.available() == 0 && stdout.available() == 0) {
                throw new XmlException("The channel is closed");
            } else {
                // With nothing to read, a short sleep keeps a loop over doEvents from spinning.
                Thread.sleep(10);
            }
        } catch (IOException | InterruptedException e) {
            throw new XmlException(e.getMessage());
        }
    }

    public abstract void fireConnected(int code, String description);

    public abstract void fireDisconnected(int code, String description);

    public abstract void fireError(int code, String description);

    public abstract void fireStderr(byte[] data);

    public abstract void fireStdout(byte[] data);
}
