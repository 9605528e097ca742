package RalsaLin;

import java.io.ByteArrayOutputStream;

/** A growable store of bytes. */
public class ByteArrayStore extends ByteArrayOutputStream {
    public void clear() {
        // Empties the store; reset keeps the allocated buffer for reuse.
        reset();
    }
}
