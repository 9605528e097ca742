/*
 * Round-trips a repeated English sentence through each coder family looked up by method id: an
 * encoder run, then a decoder run told the original size. It also checks the AES coder's output
 * against javax.crypto. The run helper wires one input stream and one output stream into a coder
 * and runs it, passing 0 as the size when encoding.
 */
package RalsaLin;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class CoderTest {

    /**
     * 81 characters repeated 20 times gives 1620 bytes, not a multiple of 16, so the AES cases
     * involve padding.
     */
    static final byte[] TEXT = "The quick brown fox jumps over the lazy dog. The quick brown fox again and again."
            .repeat(20).getBytes(StandardCharsets.US_ASCII);

    /**
     * Looks up the spec by id, attaches props, gives any AesCoder the fixed password, then wires
     * stream 0 in and out; size is the output length passed to OutputInfo.
     */
    static byte[] run(long id, byte[] props, boolean encoder, byte[] input, long size) {
        CoderSpec spec = CoderSpec.find(id);
        spec.properties = props;
        Coder coder = Coder.createCoder(spec, encoder);
        if (coder instanceof AesCoder) ((AesCoder) coder).setPassword("secret");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        coder.setInputInfo(0, new InputInfo(new ByteArrayInputStream(input)));
        coder.setOutputInfo(0, new OutputInfo(out, size));
        coder.run();
        return out.toByteArray();
    }

    /**
     * The decoder gets TEXT.length as its output size and must reproduce TEXT exactly.
     */
    static void roundTrip(long id, byte[] props) {
        byte[] packed = run(id, props, true, TEXT, 0);
        assertArrayEquals(TEXT, run(id, props, false, packed, TEXT.length));
    }

    @Test
    public void everyCoderFamilyRoundTrips() throws Exception {
        roundTrip(0x030101, new byte[] { 0x5D, 0, 0, 1, 0 }); // LZMA, 64 KiB dictionary
        roundTrip(0x21, new byte[] { 10 }); // LZMA2, 64 KiB
        roundTrip(0x03030103, null); // BCJ x86
        roundTrip(0x03, new byte[] { 3 }); // Delta, distance 4
        roundTrip(0x040202, null); // BZip2
        roundTrip(0x00, null); // Copy
        roundTrip(0x040108, null); // Deflate
        // Property bytes: two header bytes, then the 4-byte salt and the 16-byte IV; only the last
        // salt byte (9) and the last IV byte (7) are nonzero.
        byte[] aes = new byte[2 + 4 + 16];
        aes[0] = (byte) 0xC6; // salt and IV present, 2^6 rounds
        aes[1] = 0x3F; // 4-byte salt, 16-byte IV
        aes[5] = 9;
        aes[21] = 7;
        // 1620 % 16 is 4, so the encoder's output is 1620 + 16 - 4 = 1632 bytes, the next multiple
        // of 16.
        assertEquals(TEXT.length + 16 - TEXT.length % 16, run(0x06F10701, aes, true, TEXT, 0).length);
        roundTrip(0x06F10701, aes);
        // the cycles byte alone: no salt, a zero IV; checked against javax.crypto
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        // 64 rounds, 2^6 from the cycles value 6: each round hashes the password as UTF-16LE and
        // the round number as 8 little-endian bytes, and the final digest is the AES key.
        for (long round = 0; round < 64; round++) {
            sha.update("secret".getBytes(StandardCharsets.UTF_16LE));
            sha.update(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(round).array());
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sha.digest(), "AES"), new IvParameterSpec(new byte[16]));
        // Arrays.copyOf pads TEXT with zeros to 1632 bytes, so the two outputs only match if the
        // coder pads with zero bytes.
        assertArrayEquals(cipher.doFinal(Arrays.copyOf(TEXT, TEXT.length + 16 - TEXT.length % 16)),
                run(0x06F10701, new byte[] { 6 }, true, TEXT, 0));
        roundTrip(0x06F10701, new byte[] { 6 });
    }

    @Test
    public void unknownMethodsAndShortOutput() {
        // An unknown id has no spec; a method that has a name but no coder makes createCoder
        // return null.
        assertNull(CoderSpec.find(0x123456));
        assertEquals("PPMD", CompressionMethodNames.methodName(0x030401));
        assertNull(Coder.createCoder(CoderSpec.find(0x030401), false));
        try {
            // Copy decoding asked for one byte more than the input holds must fail with an
            // XmlException whose message is "Code error".
            run(0x00, null, false, TEXT, TEXT.length + 1);
            fail();
        } catch (XmlException e) {
            assertEquals("Code error", e.getMessage());
        }
    }
}
