/*
 * Computes a SHA digest over data fed in pieces. setAlgorithm must come first, because update and
 * complete use the MessageDigest it creates, and getDigest reads what complete stored.
 */
package RalsaLin;

import java.security.MessageDigest;
import java.util.Base64;

/**
 * A message digest: setAlgorithm (0 SHA-1, 1 SHA-224, 2 SHA-256), update, complete, then
 * getDigest, Base64-encoded unless setEncodeOutput(false).
 */
final class DigestCalculator {
    private static final String[] ALGORITHMS = { "SHA-1", "SHA-224", "SHA-256" };

    private MessageDigest digest;
    private boolean encodeOutput = true;
    private byte[] result;

    void setAlgorithm(int algorithm) throws Exception {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        digest = MessageDigest.getInstance(ALGORITHMS[algorithm]);
    }

    void update(byte[] data, int offset, int length) {
        digest.update(data, offset, length);
    }

    void setEncodeOutput(boolean encodeOutput) {
        this.encodeOutput = encodeOutput;
    }

    void complete() {
        // digest() also resets the MessageDigest, so later updates start a fresh hash.
        result = digest.digest();
    }

    byte[] getDigest() {
        return encodeOutput ? Base64.getEncoder().encode(result) : result;
    }
}
