package RalsaLin;

/** Hears a ProtocolSession's connection, data, trace and error events. */
public interface ProtocolListener {
    /** A connection's status changed (connected, disconnected). */
    void onStatus(String connectionId, int remotePort, int code, String description);

    /**
     * Takes the same arguments as onStatus; code and description describe the failure.
     */
    void onError(String connectionId, int remotePort, int code, String description);

    /** A trace message (when debugging is on). */
    void onMessage(String message, int code, String connectionId);

    void onDataReceived(String connectionId, int remotePort, byte[] data, String fileName, String directory, String adapterType, boolean[] flags);

    /**
     * Names the peer by remoteHost, where the other callbacks use connectionId.
     */
    void onDataSent(String remoteHost, int remotePort, byte[] data, String fileName, String directory, String adapterType, boolean[] flags);

    void onLog(String connectionId, int remotePort, String message);

    /** The session's own report: a code and a message (an invalid log message is -1). */
    void onReply(int code, String message);
}
