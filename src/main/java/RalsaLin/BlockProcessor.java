package RalsaLin;

import java.util.Arrays;

/** Runs a cipher over data block by block: the subclass transforms data in place in doProcess. */
abstract class BlockProcessor {
    private final int blockSize;
    protected byte[] data;
    protected boolean initialized;
    protected boolean keyLoaded;
    protected boolean streamMode;

    /** sizes: the other sizes of the subclass's cipher, not needed to run it. */
    BlockProcessor(byte[] iv, int blockSize, int... sizes) {
        this.blockSize = blockSize;
    }

    protected abstract void doProcess() throws Exception;

    /** Transforms count bytes of buffer from offset in place. */
    public void process(byte[] buffer, int offset, int count) throws Exception {
        // Steps in blocks of blockSize, and the last may be short: count 40 with size 16 gives 16,
        // 16, then 8.
        for (int pos = offset; pos < offset + count; pos += blockSize) {
            data = Arrays.copyOfRange(buffer, pos, Math.min(pos + blockSize, offset + count));
            doProcess();
            // data.length bytes are copied back, so doProcess must keep data's length.
            System.arraycopy(data, 0, buffer, pos, data.length);
        }
    }
}
