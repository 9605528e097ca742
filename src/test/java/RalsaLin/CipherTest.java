/*
 * Checks the cipher classes against known answers and their parameter rules: the block cipher
 * spec's CBC output and key-size limits, a BaseAeadCipher subclass built on the JDK's
 * ChaCha20-Poly1305 for tag lengths and AAD routing, two stream engines against a published
 * keystream, and StateHolder.reset. CryptoConfig.allowShortKeys is a static flag, so the test that
 * sets it restores it in a finally block.
 */
package RalsaLin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class CipherTest {
    private static final HexFormat HEX = HexFormat.of();

    @Test
    public void blowfishKnownAnswerRoundTripAndKeySizes() throws Exception {
        BlockCipherSpec spec = new BlockCipherSpec();
        spec.setKey(HEX.parseHex("f0e1d2c3b4a5968778695a4b3c2d1e0f"));
        byte[] plain = HEX.parseHex("fedcba9876543210");
        // One 8-byte block plus padding gives 16 bytes; decrypting with the same key and zero IV
        // must return the input.
        byte[] sealed = spec.createEncryptor(spec.getKey(), new byte[8]).transform(plain);
        // CBC with a zero IV: the first block is the published ECB vector, then a PKCS#7 pad block
        assertEquals("93142887ee3be15c", HEX.formatHex(sealed, 0, 8));
        assertEquals(16, sealed.length);
        assertArrayEquals(plain, spec.createDecryptor(spec.getKey(), new byte[8]).transform(sealed));

        // Generated material has the default sizes: a 16-byte key and an 8-byte IV.
        spec.generateKey();
        spec.generateIV();
        assertEquals(16, spec.getKey().length);
        assertEquals(8, spec.getIV().length);

        // Keys of 8 and 57 bytes are refused. A 4-byte key is accepted while allowShortKeys is
        // set, and the flag is reset in finally so later tests see the default.
        assertThrows(CryptoException.class, () -> spec.setKey(new byte[8]));
        assertThrows(CryptoException.class, () -> spec.setKey(new byte[57]));
        CryptoConfig.allowShortKeys = true;
        try {
            new BlockCipherSpec().setKey(new byte[4]);
        } finally {
            CryptoConfig.allowShortKeys = false;
        }
    }

    /** A caller's AEAD cipher: the JDK's ChaCha20-Poly1305. */
    static class ChaChaPoly extends BaseAeadCipher {
        /**
         * A single range built from 12, 16 and 4; the test below expects 16 to be accepted and 14
         * to be refused.
         */
        ChaChaPoly() {
            tagLengthRanges = new SizeRange[] { new SizeRange(12, 16, 4) };
        }

        @Override
        public AeadResult encryptCore(byte[] key, byte[] input, byte[] nonce) throws CryptoException {
            // Encrypting without AAD reuses the AAD path with an empty array, so both paths give
            // the same ciphertext for the same key and nonce.
            return encryptCoreWithAad(key, input, nonce, new byte[0]);
        }

        @Override
        public AeadResult encryptCoreWithAad(byte[] key, byte[] input, byte[] nonce, byte[] aad)
                throws CryptoException {
            try {
                Cipher c = Cipher.getInstance("ChaCha20-Poly1305");
                c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), new IvParameterSpec(nonce));
                c.updateAAD(aad);
                byte[] out = c.doFinal(input);
                // The JDK appends the 16-byte tag to the ciphertext; splitting at the input length
                // gives AeadResult its output and its tag.
                return new AeadResult(Arrays.copyOf(out, input.length), Arrays.copyOfRange(out, input.length, out.length));
            } catch (GeneralSecurityException e) {
                throw new CryptoException(e);
            }
        }
    }

    @Test
    public void aeadTagLengthRuleAndRouting() throws Exception {
        ChaChaPoly aead = new ChaChaPoly();
        aead.setTagLength(16);
        // Zero is accepted alongside the range and read back as 0.
        aead.setTagLength(0);
        assertEquals(0, aead.getTagLength());
        assertThrows(CryptoException.class, () -> aead.setTagLength(14));

        byte[] key = new byte[32];
        byte[] input = "hello".getBytes(StandardCharsets.UTF_8);
        aead.setNonce(new byte[12]);
        // encrypt and encryptWithAad, the latter with additionalData set, must give equal
        // ciphertext but different tags, since an AEAD tag covers the AAD.
        AeadResult plain = (AeadResult) aead.encrypt(key, input);
        aead.additionalData = "header".getBytes(StandardCharsets.UTF_8);
        AeadResult withAad = (AeadResult) aead.encryptWithAad(key, input);
        assertArrayEquals(plain.output, withAad.output);
        assertFalse(Arrays.equals(plain.tag, withAad.tag));

        // The output length doFinal gives is expected to match the 5-byte array passed to setIv,
        // and the key from the earlier calls is still held.
        aead.setIv(input);
        assertEquals(5, aead.doFinal().output.length);
        assertNotNull(aead.key);
    }

    @Test
    public void streamProcessorsGiveTheKnownKeystream() throws Exception {
        byte[] key = new byte[32];
        for (int i = 0; i < 32; i++)
            key[i] = (byte) i;
        // Key bytes 0 to 31 and this nonce are the inputs of the published vector cited below.
        byte[] nonce = HEX.parseHex("000000000000004a00000000");
        byte[] text = ("Ladies and Gentlemen of the class of '99: If I could offer you only one tip for the"
            + " future, sunscreen would be it.").getBytes(StandardCharsets.US_ASCII);
        // RFC 8439 section 2.4.2: the same key, nonce and block position 1
        String expected = "6e2e359a2568f98041ba0728dd0d6981e97e7aec1d4360c20a27afccfd9fae0bf91b65c5524733ab"
            + "8f593dabcd62b3571639d624e65152ab8f530c359f0861d807ca0dbf500d6a6156a38e088a22b65e52bc514d16cc"
            + "f806818ce91ab77937365af90bbf74a35be6b40b8eedf2785e42874d";

        byte[] buf = text.clone();
        // process works on buf in place, so comparing buf afterwards checks its output.
        new EngineProcessor(key, nonce, 64, 16, 1, 256).process(buf, 0, buf.length);
        assertEquals(expected, HEX.formatHex(buf));

        // BlockCipherEngine reads its nonce from the head of the buffer and runs over the rest
        byte[] enData = new byte[12 + text.length];
        System.arraycopy(nonce, 0, enData, 0, 12);
        System.arraycopy(text, 0, enData, 12, text.length);
        new BlockCipherEngine(key, enData, 12, text.length, 1, 256).run();
        assertEquals(expected, HEX.formatHex(enData, 12, enData.length));
    }

    @Test
    public void stateHolderResetClearsStoresButPadding() {
        // Each buffer gets one byte and finished is set; reset must empty the hash and tag buffers
        // and clear finished, but keep the padding buffer's byte.
        StateHolder state = new StateHolder();
        state.hashBuffer.write(1);
        state.tagBuffer.write(2);
        state.paddingBuffer.write(3);
        state.finished = true;
        state.reset();
        assertEquals(0, state.hashBuffer.size() + state.tagBuffer.size());
        assertEquals(1, state.paddingBuffer.size());
        assertFalse(state.finished);
    }
}
