/*
 * Block stream that runs each block through a CipherEngine, initialised once from the key, data,
 * block position and key size; it starts active, encrypted and transformed.
 */
package RalsaLin;

class BlockCipherEngine extends BlockStream {
	private CipherEngine cipher;

	BlockCipherEngine(byte[] key, byte[] enData, int index, int size, long blockPosition, int keySize) {
		super(enData, 64, 64, index, size, 64);
		cipher = new CipherEngine();
		cipher.init(key, enData, blockPosition, keySize);

		active = true;
		encrypted = true;
		transformed = true;
	}

	@Override
	protected void processBlock() throws Exception {
		cipher.process(block);
	}
}
