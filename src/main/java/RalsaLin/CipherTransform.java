/*
 * Builds one JDK Blowfish Cipher in the constructor, from numeric mode and padding codes, and then
 * runs whole messages through it with transform.
 */
package RalsaLin;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts or decrypts whole messages with the JDK's Blowfish in the cipher's mode and padding. */
public abstract class CipherTransform {
    private final Cipher cipher;

    CipherTransform(int opmode, byte[] key, byte[] iv, int cipherMode, int paddingMode, int feedbackSize)
            throws CryptoException {
        // Maps cipherMode as an index: 1 gives CBC, 2 gives ECB, 3 gives "OFB" plus the feedback
        // size, and 4 gives "CFB" plus it. For example, 3 with size 8 gives "OFB8".
        String mode = new String[] { "", "CBC", "ECB", "OFB" + feedbackSize, "CFB" + feedbackSize }[cipherMode];
        try {
            // Only paddingMode 1 adds PKCS5 padding; any other value uses no padding, so the input
            // length must then fit the block size.
            cipher = Cipher.getInstance("Blowfish/" + mode + (paddingMode == 1 ? "/PKCS5Padding" : "/NoPadding"));
            SecretKeySpec spec = new SecretKeySpec(key, "Blowfish");
            // ECB takes no IV, so the iv argument is ignored for it.
            if (cipherMode == 2) {
                cipher.init(opmode, spec);
            } else {
                cipher.init(opmode, spec, new IvParameterSpec(iv));
            }
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    public byte[] transform(byte[] data) throws CryptoException {
        try {
            // Each doFinal call handles one complete message and resets the cipher to its initial
            // state, so the same object can transform again.
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }
}
