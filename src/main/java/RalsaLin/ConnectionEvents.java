package RalsaLin;

/** The events that ConnectionComponent reports to its ConnectionAdapter. */
public interface ConnectionEvents {
    void onPayload(byte[] index, String property1, String property2, String responseStatus, boolean[] property3);

    void onMessage(String message);
}
