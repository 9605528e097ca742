package RalsaLin;

/** The output of a cipher call. */
public class CipherResult {
    public final byte[] output;

    public CipherResult(byte[] output) {
        // The array passed in is kept; no copy is made.
        this.output = output;
    }
}
