/*
 * Wraps streams in AES-CBC encryption or decryption, with the key and IV taken from the coder's
 * properties and password. Each call to encodingStream or decodingStream builds a fresh Cipher
 * through cipher(), so the password and properties must be set before the stream is made.
 */
package RalsaLin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 7z AES-256-CBC (javax.crypto). Properties: cycles power and salt/IV size bits, then salt and IV;
 * the key is SHA-256 over 2^cycles rounds of salt, UTF-16LE password and a little-endian counter.
 * The encoder pads the last block with zeros.
 */
class AesCoder extends StreamCoder
{
    private String password = "";

    AesCoder(boolean encoder)
    {
        super(0x06F10701L, encoder);
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    private Cipher cipher() throws IOException
    {
        // Byte 0 holds the round exponent in its low six bits and one extra bit each for the salt
        // and IV sizes; byte 1, when present, adds its high nibble to the salt size and its low
        // nibble to the IV size. Example: b0 0xD3 and b1 0x0F give exponent 19, salt 1 and IV 16.
        int b0 = properties[0] & 0xFF;
        int b1 = properties.length > 1 ? properties[1] & 0xFF : 0;
        int cycles = b0 & 0x3F;
        int saltSize = (b0 >> 7 & 1) + (b1 >> 4);
        int ivSize = (b0 >> 6 & 1) + (b1 & 0x0F);
        byte[] salt = saltSize > 0 ? StringUtils.copy(properties, 2, saltSize) : new byte[0];
        byte[] iv = new byte[16];
        // The salt starts at byte 2 and the IV follows it; a shorter IV leaves the rest of the 16
        // bytes zero.
        if (ivSize > 0) System.arraycopy(properties, 2 + saltSize, iv, 0, ivSize);
        byte[] pw = password.getBytes(StandardCharsets.UTF_16LE);
        try
        {
            byte[] key = new byte[32];
            // Exponent 0x3F skips hashing: the key is the salt, then as much password as fits,
            // zero-filled to 32 bytes.
            if (cycles == 0x3F)
            {
                System.arraycopy(salt, 0, key, 0, saltSize);
                System.arraycopy(pw, 0, key, saltSize, Math.min(pw.length, 32 - saltSize));
            }
            else
            {
                MessageDigest sha = MessageDigest.getInstance("SHA-256");
                byte[] counter = new byte[8];
                for (long round = 0; round < 1L << cycles; round++)
                {
                    sha.update(salt);
                    sha.update(pw);
                    sha.update(counter);
                    // Adds one to the little-endian counter, carrying into the next byte only
                    // while a byte wraps to zero.
                    for (int i = 0; i < 8 && ++counter[i] == 0; i++);
                }
                key = sha.digest();
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(encoder ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher;
        }
        catch (GeneralSecurityException e)
        {
            throw new IOException(e);
        }
    }

    @Override
    protected OutputStream encodingStream(OutputStream out) throws IOException
    {
        return new CipherOutputStream(out, cipher())
        {
            private long count;

            @Override
            public void write(byte[] b, int off, int len) throws IOException
            {
                count += len;
                super.write(b, off, len);
            }

            @Override
            public void close() throws IOException
            {
                // Zero bytes bring the total to a multiple of 16, which NoPadding needs: 37 bytes
                // written gives 11, and 32 gives 0.
                int pad = (int) (-count & 15);
                super.write(new byte[pad], 0, pad);
                super.close();
            }
        };
    }

    @Override
    protected InputStream decodingStream(InputStream in) throws IOException
    {
        return new CipherInputStream(in, cipher());
    }
}
