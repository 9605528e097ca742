package RalsaLin;

/** CipherEngine as BlockCipherEngine calls it. */
class CipherCore extends CipherEngine {
    void transform(byte[] block) throws Exception {
        process(block);
    }
}
