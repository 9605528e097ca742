package RalsaLin;

import java.util.HexFormat;

/** Reads bytes written as hex text. */
class BytesParser {
    /**
     * The text must be an even number of hex digits with no separators. Anything else throws
     * IllegalArgumentException.
     */
    static byte[] parse(String text) {
        return HexFormat.of().parseHex(text);
    }
}
