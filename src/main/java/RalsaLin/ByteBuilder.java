package RalsaLin;

import java.io.ByteArrayOutputStream;

/** Collects bytes (reset, toByteArray from the stream). */
final class ByteBuilder extends ByteArrayOutputStream {
    /**
     * The number of bytes written so far. reset() sets it back to zero.
     */
    int length() {
        return count;
    }

    void append(byte b) {
        write(b);
    }

    void appendAll(byte[] bytes) {
        write(bytes, 0, bytes.length);
    }
}
