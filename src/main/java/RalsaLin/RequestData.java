package RalsaLin;

/** Bytes to send to a remote host and port. */
public class RequestData {
    final String host;
    final int port;
    /**
     * The array is kept as given, not copied.
     */
    final byte[] data;

    public RequestData(String host, int port, byte[] data) {
        this.host = host;
        this.port = port;
        this.data = data;
    }
}
