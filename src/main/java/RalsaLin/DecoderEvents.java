package RalsaLin;

/** The events that TextDecoderEngine reports to its TextDecoder. */
public interface DecoderEvents {
    void onStatus(int flags, String message);

    void onCount(long hash, int len);
}
