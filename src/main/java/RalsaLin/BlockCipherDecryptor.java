/*
 * Sets up a CipherTransform in javax.crypto decrypt mode with the given key, IV, cipher mode,
 * padding and feedback size.
 */
package RalsaLin;

import javax.crypto.Cipher;

/** The decrypting transform of BlockCipherSpec. */
public class BlockCipherDecryptor extends CipherTransform {
    BlockCipherDecryptor(byte[] key, byte[] iv, int cipherMode, int paddingMode, int feedbackSize)
            throws CryptoException {
        super(Cipher.DECRYPT_MODE, key, iv, cipherMode, paddingMode, feedbackSize);
    }
}
