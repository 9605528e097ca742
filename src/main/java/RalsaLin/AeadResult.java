package RalsaLin;

/** The output of an AEAD cipher call: ciphertext and authentication tag. */
public class AeadResult extends CipherResult {
    /**
     * The authentication tag, held apart from the ciphertext in output.
     */
    public final byte[] tag;

    public AeadResult(byte[] output, byte[] tag) {
        super(output);
        this.tag = tag;
    }
}
