/*
 * Tests two pieces of a decompressor. First, Adler-32 over a byte range must agree with the JDK's
 * checksum. Second, a 16-byte sliding window rebuilds text from literal bytes and back-references:
 * `setLimit` caps how much may be written before `drainTo`, a copy that does not fit stays pending
 * until `flushPending`, and an optional preset dictionary can be copied from.
 */
package RalsaLin;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class SlidingWindowTest {

    @Test
    public void adler32OverRangeMatchesJdk() {
        byte[] data = "xxWikipediaxx".getBytes(StandardCharsets.US_ASCII);
        Adler32Checksum sum = new Adler32Checksum();
        // Offset 2 and length 9 cover exactly "Wikipedia". `getBytes` gives the checksum
        // big-endian, 0x11E60398.
        sum.update(data, 2, 9);
        java.util.zip.Adler32 jdk = new java.util.zip.Adler32();
        jdk.update(data, 2, 9);
        assertEquals(jdk.getValue(), sum.getValue());
        assertArrayEquals(new byte[] { 0x11, (byte) 0xE6, 0x03, (byte) 0x98 }, sum.getBytes());
    }

    @Test
    public void rebuildsTextFromLiteralsAndBackReferences() throws Exception {
        SlidingWindow window = new SlidingWindow(16, null);
        // "to be or not " is 13 bytes. Distance 12 counts back from the last byte written,
        // reaching `t` at index 0. Only 3 of the 5 copied bytes fit under the limit of 16, which
        // leaves "be" pending.
        window.setLimit(16);
        for (byte b : "to be or not ".getBytes(StandardCharsets.US_ASCII)) window.writeByte(b);
        window.copyFromWindow(12, 5); // "to be": only "to " fits, "be" stays pending
        assertTrue(window.hasPending());
        assertFalse(window.hasRemaining());
        byte[] out = new byte[32];
        int n = window.drainTo(out, 0);
        // The limit is set again after draining, and only then can the pending bytes be written.
        window.setLimit(16);
        window.flushPending(); // copied across the wrap
        window.writeByte((byte) '!');
        // Distance 0 is the byte just written, so a copy of 2 repeats `!` twice, each copied byte
        // feeding the next.
        window.copyFromWindow(0, 2); // overlapping
        n += window.drainTo(out, n);
        assertEquals("to be or not to be!!!", new String(out, 0, n, StandardCharsets.US_ASCII));

        SlidingWindow preset = new SlidingWindow(16, "xyz".getBytes(StandardCharsets.US_ASCII));
        preset.setLimit(16);
        // From `z`, distance 2 reaches `x` in the preset, and 3 bytes are copied.
        preset.copyFromWindow(2, 3);
        assertEquals(3, preset.drainTo(out, 0));
        assertEquals("xyz", new String(out, 0, 3, StandardCharsets.US_ASCII));

        SlidingWindow fresh = new SlidingWindow(16, null);
        fresh.setLimit(16);
        fresh.writeByte((byte) 'a');
        try {
            // With one byte written, distance 1 points before the start of the window and throws.
            fresh.copyFromWindow(1, 1);
            fail();
        } catch (InvalidDistanceException expected) {
        }
    }
}
