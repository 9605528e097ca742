package RalsaLin;

/** Base of the ciphers that encrypt a whole message in one call. */
public abstract class CipherBase {
    protected byte[] key;
    protected byte[] iv;

    public abstract void setIv(byte[] value);

    public abstract CipherResult doFinal() throws CryptoException;

    public abstract CipherResult doFinalDetached() throws CryptoException;

    public abstract CipherResult encrypt(byte[] key, byte[] input) throws CryptoException;

    public abstract CipherResult encryptWithAad(byte[] key, byte[] input) throws CryptoException;

    /** Makes a random 256-bit key. */
    public void generateKey() {
        // 32 random bytes, 256 bits. This replaces any key set before.
        key = RandomBytes.next(32);
    }
}
