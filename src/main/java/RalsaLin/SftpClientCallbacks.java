package RalsaLin;

/** The events that SftpEngine reports to its SftpClient. */
public interface SftpClientCallbacks {
    /**
     * SftpClientListener inherits this, so listeners get the same progress calls.
     */
    void onProgress(int value);
}
