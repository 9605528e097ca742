/*
 * Block processor in stream mode that keys a CipherEngine with key, IV, addedApad and key size. It
 * then hands each data buffer to engine.process.
 */
package RalsaLin;

class EngineProcessor extends BlockProcessor {
	private CipherEngine engine = new CipherEngine();

	EngineProcessor(byte[] key, byte[] iv, int blockSize, int macSize, long addedApad, int keySize) {
		super(iv, 64, 64, blockSize, macSize, 64);
		this.engine.init(key, iv, addedApad, keySize);
		// The engine is keyed in the constructor, so the processor marks itself initialized and
		// key-loaded at once.
		this.initialized = true;
		this.keyLoaded = true;
		this.streamMode = true;
	}

	@Override
	protected void doProcess() throws Exception {
		this.engine.process(this.data);
	}
}
