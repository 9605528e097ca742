/*
 * A growable byte array: append copies into a backing array that grows as needed, and the other
 * methods read, shorten or test the filled part.
 */
package RalsaLin;

/** A growable byte array. */
public class ByteBuffer {
    private byte[] data = new byte[256];
    private int count;

    public void append(byte[] bytes) {
        if (count + bytes.length > data.length) {
            // Doubles, or grows to the exact need when doubling falls short: 200 bytes held in
            // 256, plus 400 appended, gives 600.
            byte[] grown = new byte[Math.max(data.length * 2, count + bytes.length)];
            System.arraycopy(data, 0, grown, 0, count);
            data = grown;
        }
        System.arraycopy(bytes, 0, data, count, bytes.length);
        count += bytes.length;
    }

    public byte[] toArray() {
        return StringUtils.copy(data, 0, count);
    }

    public int length() {
        return count;
    }

    public void clear() {
        // Keeps the backing array; only the count is reset.
        count = 0;
    }

    /** Removes len bytes starting at offset. */
    public void remove(int offset, int len) {
        System.arraycopy(data, offset + len, data, offset, count - offset - len);
        count -= len;
    }

    /** Keeps only what follows the last line end in the just-appended data (nothing is dropped when it has none). */
    public void trimToLastLine(byte[] appended) {
        for (int i = appended.length - 1; i >= 0; i--) {
            if (appended[i] == '\n' || appended[i] == '\r') {
                // Keeps only the bytes after the last CR or LF. With 10 bytes held and "ab\ncd"
                // just appended, 8 are removed and "cd" stays.
                remove(0, count - (appended.length - 1 - i));
                return;
            }
        }
    }

    public static boolean endsWith(byte[] bytes, byte[] suffix) {
        if (suffix.length > bytes.length) {
            return false;
        }
        for (int i = 1; i <= suffix.length; i++) {
            if (bytes[bytes.length - i] != suffix[suffix.length - i]) {
                return false;
            }
        }
        return true;
    }
}
