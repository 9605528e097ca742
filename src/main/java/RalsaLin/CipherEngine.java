package RalsaLin;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.ChaCha20ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The JDK's ChaCha20 stream cipher (64-byte blocks), started at a block position. */
class CipherEngine {
    private Cipher cipher;

    /** The nonce is the first 12 bytes of nonce; keySize in bits. */
    void init(byte[] key, byte[] nonce, long blockPosition, int keySize) {
        try {
            cipher = Cipher.getInstance("ChaCha20");
            // Only the first keySize/8 bytes of key are used. ChaCha20 takes 32, so keySize must
            // be 256.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, keySize / 8, "ChaCha20"),
                new ChaCha20ParameterSpec(Arrays.copyOf(nonce, 12), (int) blockPosition));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** XORs data in place with the next bytes of the key stream. */
    void process(byte[] data) throws GeneralSecurityException {
        // The output overwrites the input in the same array.
        cipher.update(data, 0, data.length, data);
    }
}
