package RalsaLin;

/** The owner of a ProtocolSession: the local address it listens on, its timeout, and where whole log messages go. */
public abstract class SessionOwner {
    /**
     * Empty, not null, until set.
     */
    private String localHost = "";
    /**
     * 0 until set.
     */
    private int localPort;

    public String getLocalHost() {
        return localHost;
    }

    public void setLocalHost(String localHost) {
        this.localHost = localHost;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    /** Seconds an operation may take. */
    public int getTimeout() {
        // Always 60 unless a subclass overrides it.
        return 60;
    }

    /** A whole log message from the sender at host:port. */
    public abstract void onLogMessage(String message, String host, int port);
}
