/*
 * Sets up a CipherTransform in javax.crypto encrypt mode with the given key, IV, cipher mode,
 * padding and feedback size.
 */
package RalsaLin;

import javax.crypto.Cipher;

/** The encrypting transform of BlockCipherSpec. */
public class BlockCipherEncryptor extends CipherTransform {
    BlockCipherEncryptor(byte[] key, byte[] iv, int cipherMode, int paddingMode, int feedbackSize)
            throws CryptoException {
        super(Cipher.ENCRYPT_MODE, key, iv, cipherMode, paddingMode, feedbackSize);
    }
}
