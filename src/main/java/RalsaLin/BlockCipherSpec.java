/*
 * Configures a SymmetricCipher for a block size of 64 bits and builds encryptors and decryptors
 * from the current mode, padding and feedback settings. Generated keys and IVs come from
 * RandomBytes, sized from keySize and blockSize, which are in bits.
 */
package RalsaLin;

public class BlockCipherSpec extends SymmetricCipher {

	public BlockCipherSpec() {
		// The lowest allowed key size falls from 112 to 32 bits when CryptoConfig.allowShortKeys
		// is set; the highest is 448 bits either way.
		legalKeySizes = new KeySizes[] { new KeySizes( CryptoConfig.allowShortKeys ? 32 : 112, 448, 1 ) };
		legalBlockSizes = new KeySizes[] { new KeySizes( 64, 64, 0 ) };
		blockSize = 64;
		feedbackSize = 64;
		keySize = 128;
		cipherMode =  1;
		paddingMode = 1;
	}

	@Override
	public CipherTransform createEncryptor(byte[] key, byte[] iv) throws CryptoException {
		return new BlockCipherEncryptor( key, iv, cipherMode, paddingMode, feedbackSize );
	}

	@Override
	public CipherTransform createDecryptor(byte[] key, byte[] iv) throws CryptoException {
		return new BlockCipherDecryptor( key, iv, cipherMode, paddingMode, feedbackSize );
	}

	@Override
	public void generateKey() throws CryptoException {
		// Bits to bytes: the default keySize of 128 gives 16 random bytes.
		setKey( RandomBytes.next( keySize / 8 ) );
	}

	@Override
	public void generateIV() throws CryptoException {
		// One block of IV: 64 / 8 = 8 random bytes.
		setIV( RandomBytes.next( blockSize / 8 ) );
	}

	@Override
	public void setKey(byte[] key) throws CryptoException {
		super.setKey( key );
	}

}
