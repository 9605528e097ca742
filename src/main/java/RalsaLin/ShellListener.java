package RalsaLin;

/** Receives a shell's output and its connect, disconnect and error events. */
public interface ShellListener {
    void onConnected(int statusCode, String description);

    void onDisconnected(int statusCode, String description);

    void onError(int errorCode, String description);

    void onStderr(byte[] data);

    void onStdout(byte[] data);
}
