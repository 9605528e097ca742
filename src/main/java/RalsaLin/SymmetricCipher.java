package RalsaLin;

/** Base of the block ciphers: key and IV, their legal sizes, mode and padding. */
public abstract class SymmetricCipher {
    protected KeySizes[] legalKeySizes;
    protected KeySizes[] legalBlockSizes;
    protected int blockSize;
    protected int feedbackSize;
    protected int keySize;
    /** 1 CBC, 2 ECB, 3 OFB, 4 CFB. */
    protected int cipherMode;
    /** 0 none, 1 PKCS#7. */
    protected int paddingMode;
    protected byte[] key;
    protected byte[] iv;

    public abstract CipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException;

    public abstract CipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException;

    public abstract void generateKey() throws CryptoException;

    public abstract void generateIV() throws CryptoException;

    public void setKey(byte[] key) throws CryptoException {
        int bits = key.length * 8;
        for (KeySizes sizes : legalKeySizes) {
            if (bits >= sizes.getMin() && bits <= sizes.getMax()
                    && (sizes.getStep() == 0 || (bits - sizes.getMin()) % sizes.getStep() == 0)) {
                this.key = key.clone();
                return;
            }
        }
        throw new CryptoException("Specified key is not a valid size for this algorithm.");
    }

    public void setIV(byte[] iv) {
        this.iv = iv.clone();
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getIV() {
        return iv;
    }
}
