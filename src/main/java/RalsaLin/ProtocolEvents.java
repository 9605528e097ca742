package RalsaLin;

/** The events that ProtocolComponent reports to its ProtocolWrapper. */
public interface ProtocolEvents {
    void onStatusMessage(int level, String status);

    void onData(byte[] data);

    /**
     * Carries both messageW and messageL alongside its numeric id, action and level.
     */
    void onEvent(int id, String message, int action, String messageW, String messageL, String param, int level);
}
