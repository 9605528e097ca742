/*
 * Base for authenticated ciphers. It holds a nonce, additional data and a tag length that is
 * checked against tagLengthRanges. It routes the encrypt and doFinal entry points to the
 * subclass's encryptCore or encryptCoreWithAad. The AAD variants always receive the current
 * additionalData. doFinal first generates a key when none is set, but doFinalDetached uses
 * this.key as it stands.
 */
package RalsaLin;

public abstract class BaseAeadCipher extends CipherBase {
    protected byte[] additionalData = new byte[0];
    private byte[] nonce = new byte[0];
    private int tagLength;
    /**
     * Subclasses must fill this before any nonzero setTagLength. It starts as null, and
     * isValidTagLength reads its length.
     */
    protected SizeRange[] tagLengthRanges = null;

    public void setNonce(byte[] value) {
        // The array is cloned, so later changes by the caller do not affect the stored nonce. A
        // null value throws NullPointerException.
        this.nonce = value.clone();
    }

    public int getTagLength() {
        return this.tagLength;
    }

    public void setTagLength(int value) throws CryptoException {
        // Zero skips validation and is always accepted. Any other value must appear in one of the
        // ranges.
        if (value != 0 && !this.isValidTagLength(value)) {
            throw new CryptoException("Tag length is not valid.");
        } else {
            this.tagLength = value;
        }
    }

    @Override
    public void setIv(byte[] value) {
        this.iv = value.clone();
    }

    public abstract AeadResult encryptCore(byte[] key, byte[] input, byte[] nonce) throws CryptoException;

    public abstract AeadResult encryptCoreWithAad(byte[] key, byte[] input, byte[] nonce, byte[] aad) throws CryptoException;

    @Override
    public CipherResult doFinal() throws CryptoException {
        if (this.key == null) {
            this.generateKey();
        }

        // this.iv is passed as the input argument of doEncrypt.
        return this.doEncrypt(this.key, this.iv, this.nonce);
    }

    @Override
    public CipherResult doFinalDetached() throws CryptoException {
        return this.doEncryptWithAad(this.key, this.iv, this.nonce);
    }

    @Override
    public CipherResult encrypt(byte[] key, byte[] input) throws CryptoException {
        return this.encryptCore(key, input, this.nonce);
    }

    @Override
    public CipherResult encryptWithAad(byte[] key, byte[] input) throws CryptoException {
        return this.encryptCoreWithAad(key, input, this.nonce, this.additionalData);
    }

    public AeadResult doEncrypt(byte[] key, byte[] input, byte[] nonce) throws CryptoException {
        return this.encryptCore(key, input, nonce);
    }

    public AeadResult doEncryptWithAad(byte[] key, byte[] input, byte[] nonce) throws CryptoException {
        return this.encryptCoreWithAad(key, input, nonce, this.additionalData);
    }

    /**
     * Steps through each range from min to max by its step. For example, min 12, max 16, step 2
     * accepts 12, 14 and 16 but rejects 13.
     */
    private boolean isValidTagLength(int size) {
        for (int i = 0; i < this.tagLengthRanges.length; ++i) {
            SizeRange ls = this.tagLengthRanges[i];

            for (int j = ls.getMin(); j <= ls.getMax(); j += ls.getStep()) {
                if (j == size) {
                    return true;
                }
            }
        }

        return false;
    }
}
