/*
 * Fills a new array of count bytes from one shared SecureRandom; a negative count throws.
 */
package RalsaLin;

import java.security.SecureRandom;

/** Cryptographically strong random bytes. */
class RandomBytes {
    private static final SecureRandom RANDOM = new SecureRandom();

    static byte[] next(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
