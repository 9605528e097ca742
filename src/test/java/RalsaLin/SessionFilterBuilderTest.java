/*
 * Checks byte for byte the AMQP encoding of a link source built by `SessionFilterBuilder` and of a
 * target built by `TypedValueWriter`. The expected arrays are built with `amqp`, which writes
 * integers as single bytes and strings as their ASCII bytes.
 */
package RalsaLin;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class SessionFilterBuilderTest {

    /** Ints are single bytes, strings their ASCII bytes. */
    static byte[] amqp(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object p : parts) {
            // Any part that is not a `String` must be an `Integer`, and `write` keeps only its low
            // eight bits.
            if (p instanceof String) out.writeBytes(((String) p).getBytes(StandardCharsets.US_ASCII));
            else out.write((Integer) p);
        }
        return out.toByteArray();
    }

    @Test
    public void sourceWithSelectorAndSessionFilter() {
        SessionFilterBuilder source = new SessionFilterBuilder();
        source.addString("queue");
        // 5 is small enough for the one-byte `0x55` long form shown below.
        source.addLong(5);
        source.addSelectorFilter("a = 1");
        // described list 0x28: str8 address, smalllong, five nulls, filter map {sym: described(0x0000468C00000004) str8}
        assertArrayEquals(amqp(0x00, 0x53, 0x28, 0xC0, 45, 8, 0xA1, 5, "queue", 0x55, 5, 0x40, 0x40, 0x40, 0x40, 0x40,
                0xC1, 28, 2, 0xA3, 8, "selector", 0x00, 0x80, 0, 0, 0x46, 0x8C, 0, 0, 0, 4, 0xA1, 5, "a = 1"),
                source.getEncoded());

        // The session filter is keyed by its symbol and holds the bare string, with no described
        // wrapper. Without an address, all seven leading list fields are nulls.
        SessionFilterBuilder session = new SessionFilterBuilder();
        session.addSessionFilter("s1");
        assertArrayEquals(amqp(0x00, 0x53, 0x28, 0xC0, 45, 8, 0x40, 0x40, 0x40, 0x40, 0x40, 0x40, 0x40,
                0xC1, 35, 2, 0xA3, 28, "com.microsoft:session-filter", 0xA1, 2, "s1"), session.getEncoded());
    }

    @Test
    public void targetWithTextAndLong() {
        // The target uses descriptor `0x29` with a two-field list. The number goes out as a full
        // eight-byte big-endian long (`0x81`), so 1000 ends in `0x03 0xE8`.
        TypedValueWriter target = new TypedValueWriter();
        target.writeText("t");
        target.writeNumber(1000);
        assertArrayEquals(amqp(0x00, 0x53, 0x29, 0xC0, 13, 2, 0xA1, 1, "t", 0x81, 0, 0, 0, 0, 0, 0, 0x03, 0xE8),
                target.getEncoded());
    }
}
