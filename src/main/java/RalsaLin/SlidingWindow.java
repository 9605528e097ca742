/*
 * Keeps decompressed output in a fixed-size ring buffer so back-references can copy earlier bytes.
 * writeByte, readFrom and copyFromWindow advance pos and raise highWater; setLimit caps how far a
 * copy may run, and the remainder is left pending for flushPending. drainTo hands the caller the
 * bytes written since start and wraps pos back to 0 at the end of the buffer.
 */
package RalsaLin;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Circular window over the output bytes, used to copy back-references.
 */
public final class SlidingWindow {
    private final byte[] buffer;
    private int start = 0;
    private int pos = 0;
    private int highWater = 0;
    private int limit = 0;
    private int pendingLength = 0;
    private int pendingDistance = 0;

    public SlidingWindow(int windowSize, byte[] fdict) {
        buffer = new byte[windowSize];
        // Initialize buffer with preset dictionary data (if any).
        if (fdict != null) {
            // Only the last windowSize dictionary bytes are kept: a 10-byte dictionary with a
            // window of 8 copies bytes 2 to 9 and sets pos to 8. Because start equals pos, those
            // bytes are never drained.
            pos = Math.min(fdict.length, windowSize);
            highWater = pos;
            start = pos;
            System.arraycopy(fdict, (fdict.length - pos), buffer, 0, pos);
        }
    }

    public void reset() {
        start = 0;
        pos = 0;
        highWater = 0;
        limit = 0;
        buffer[buffer.length - 1] = 0;
    }

    public void setLimit(int limit) {
        // The limit is clamped to the end of the buffer: with a length of 8, pos at 6 and a
        // request of 5, limit becomes 8.
        if ((buffer.length - pos) <= limit) {
            this.limit = buffer.length;
        } else {
            this.limit = pos + limit;
        }
    }

    public boolean hasRemaining() {
        return (pos < limit);
    }

    public boolean hasPending() {
        return (pendingLength > 0);
    }

    public int getPosition() {
        return pos;
    }

    public int peekBack(int distance) {
        // A distance of 0 refers to the byte just written; a distance at or beyond pos wraps to
        // the end of the buffer.
        int index = pos - distance - 1;
        if (distance >= pos) {
            index += buffer.length;
        }
        return buffer[index] & 0xff;
    }

    public void writeByte(byte b) {
        buffer[pos++] = b;

        if (highWater < pos) {
            highWater = pos;
        }
    }

    public void copyFromWindow(int distance, int length) throws IOException {
        if ((distance < 0) || (distance >= highWater)) {
            throw new InvalidDistanceException();
        }

        // The copy stops at limit, and the uncopied remainder is recorded in pendingLength
        // together with its distance so that flushPending can resume it.
        int count = Math.min(limit - pos, length);
        pendingLength = length - count;
        pendingDistance = distance;

        int index = pos - distance - 1;
        if (distance >= pos) {
            index += buffer.length;
        }
        do {
            buffer[pos++] = buffer[index++];

            if (index == buffer.length) {
                index = 0;
            }
        } while (--count > 0);

        if (highWater < pos) {
            highWater = pos;
        }
    }

    public void flushPending() throws IOException {
        if (pendingLength > 0) {
            copyFromWindow(pendingDistance, pendingLength);
        }
    }

    public void readFrom(DataInputStream din, int length) throws IOException {
        // Reads at most up to the end of the buffer; drainTo must wrap pos before the remaining
        // bytes can be read.
        int count = Math.min(buffer.length - pos, length);
        din.readFully(buffer, pos, count);
        pos += count;

        if (highWater < pos) {
            highWater = pos;
        }
    }

    public int drainTo(byte[] dst, int dstOffset) {
        // n is computed before pos wraps, so a full buffer drains from start through to its end.
        int n = pos - start;
        if (pos == buffer.length) {
            pos = 0;
        }
        System.arraycopy(buffer, start, dst, dstOffset, n);
        start = pos;
        return n;
    }
}
