/*
 * Sixteen callbacks carry each event as plain values: codes, names, percents, text and byte
 * arrays. Two of them also take a boolean array that lets the handler answer back.
 */
package RalsaLin;

/** The events that CallbackEngine reports to its ForwardingCallbackHandler. */
public interface EngineCallback {
    void onFileAttribute(String fileName, String attrFlag, String attrVal, int globalValue, String comment);

    void onError(int code, String message);

    void onProgress(String name, int percent, String status);

    void onWarning(int code, String message);

    void onInfo(int code, String message);

    void onData(int kind, String name, int index, String value, String type, byte[] data);

    void onProperty(String name, String value, String type);

    void onStatus(int code, String message, String detail);

    void onEntryStart(int kind, String name, int index, String value);

    void onEntryEnd(int kind, String name, int index, String value);

    /**
     * Because Java arrays are passed by reference, a handler that writes cancel[0] is seen by the
     * caller once the call returns.
     */
    void onConfirm(int kind, String name, int index, String value, boolean[] cancel);

    void onDebug(int level, String message);

    void onNotice(int code, String message);

    /**
     * As in onConfirm, the cancel array carries the handler's answer back to the caller.
     */
    void onBuffer(byte[] buffer, String name, String value, String type, boolean[] cancel);

    void onText(String text);

    void onPasswordChange(String keyAlias, String policy, String keyPasswd, String newPasswd, String zipFile);
}
