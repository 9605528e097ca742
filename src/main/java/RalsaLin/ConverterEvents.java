package RalsaLin;

/** The events that TextConverterEngine reports to its TextConverter. */
public interface ConverterEvents {
    void onStatus(int code, String message);

    void onData(byte[] data);

    void onRecord(int type, String tag, int flags, String country, String buildName, String buildVersion, int buildDate);
}
