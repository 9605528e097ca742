package RalsaLin;

import java.util.Arrays;

/** The 16-byte counter block of a counter-mode cipher. */
class BlockCounter {
    final byte[] block = new byte[16];

    void reset() {
        // Zeroes all 16 bytes, which is the counter's start state.
        Arrays.fill(block, (byte) 0);
    }
}
