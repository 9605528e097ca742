package RalsaLin;

import java.nio.charset.StandardCharsets;

/** String and byte helpers. */
public class StringUtils {
    public static byte[] stringToBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String toText(byte[] bytes, int offset, int len) {
        return new String(bytes, offset, len, StandardCharsets.UTF_8);
    }

    /** The bytes as text, each control or non-ASCII byte shown as [hex]. */
    public static String toPrintable(byte[] bytes, int offset, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = offset; i < offset + len; i++) {
            int b = bytes[i] & 0xff;
            sb.append(b >= 32 && b < 127 ? String.valueOf((char) b) : "[" + Integer.toHexString(b) + "]");
        }
        return sb.toString();
    }

    public static byte[] copy(byte[] bytes, int offset, int len) {
        byte[] part = new byte[len];
        System.arraycopy(bytes, offset, part, 0, len);
        return part;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
