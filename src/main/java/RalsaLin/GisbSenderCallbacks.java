/*
 * Eight callbacks that report connection, header, log, TLS and transfer events.
 */
package RalsaLin;

/** The events that GisbSenderEngine reports to its GisbSender. */
public interface GisbSenderCallbacks {
    void onConnected(int code, String description);

    void onDisconnected(int code, String description);

    void onError(int code, String description);

    void onHeader(String field, String value);

    void onLog(String logType, byte[] message);

    /**
     * A handler accepts the server certificate by writing accept[0]; the caller sees it because
     * the array is shared by reference.
     */
    void onSslServerAuthentication(byte[] certificate, String subject, String issuer, String status, boolean[] accept);

    void onSslStatus(String message);

    void onTransfer(int direction, long bytesTransferred, int percentDone, byte[] text);
}
