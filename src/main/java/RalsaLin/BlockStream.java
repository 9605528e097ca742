package RalsaLin;

/** A BlockProcessor over a fixed region (index, size) of one buffer; the subclass transforms block. */
abstract class BlockStream extends BlockProcessor {
    private final byte[] buffer;
    private final int index;
    private final int size;
    protected byte[] block;
    protected boolean active;
    protected boolean encrypted;
    protected boolean transformed;

    BlockStream(byte[] buffer, int blockSize, int stateSize, int index, int size, int counterSize) {
        super(buffer, blockSize);
        this.buffer = buffer;
        this.index = index;
        this.size = size;
    }

    protected abstract void processBlock() throws Exception;

    @Override
    protected void doProcess() throws Exception {
        // block is the same array as data, so changes made in place in processBlock are what
        // process copies back.
        block = data;
        processBlock();
    }

    /** Transforms the region in place. */
    public void run() throws Exception {
        process(buffer, index, size);
    }
}
