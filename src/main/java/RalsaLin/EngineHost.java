package RalsaLin;

/** The events that TextEngine reports to its SessionHandler. */
public interface EngineHost {
    void onMessage(int code, String message);

    void onData(String name, byte[] data);
}
