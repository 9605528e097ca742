package RalsaLin;

/** Settings of the cipher classes. */
public class CryptoConfig {
    /** Allows keys down to 32 bits where a cipher's usual minimum is larger. */
    public static boolean allowShortKeys = false;
}
