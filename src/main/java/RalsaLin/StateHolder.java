/*
 * Groups the byte buffers, counter block and finished flag that a coder keeps between calls, and
 * starts them empty by calling reset from the constructor.
 */
package RalsaLin;

class StateHolder extends CoderState
{
    public ByteArrayStore hashBuffer = new ByteArrayStore();

    public ByteArrayStore keyBuffer = new ByteArrayStore();

    public ByteArrayStore ivBuffer = new ByteArrayStore();

    public ByteArrayStore dataBuffer = new ByteArrayStore();

    public ByteArrayStore tagBuffer = new ByteArrayStore();

    public ByteArrayStore lengthBuffer = new ByteArrayStore();

    public ByteArrayStore prefixBuffer = new ByteArrayStore();

    public ByteArrayStore suffixBuffer = new ByteArrayStore();

    /**
     * Not cleared by reset, so its contents survive a reset of the rest.
     */
    public ByteArrayStore paddingBuffer = new ByteArrayStore();

    public BlockCounter counterBlock = new BlockCounter();

    public boolean finished;

    public StateHolder()
    {
        reset();
    }

    // clears all buffers except the padding buffer
    @Override
    public void reset()
    {
        hashBuffer.clear();
        keyBuffer.clear();
        ivBuffer.clear();
        dataBuffer.clear();

        tagBuffer.clear();
        lengthBuffer.clear();
        prefixBuffer.clear();
        suffixBuffer.clear();

        // The counter block and the finished flag are reset along with the buffers.
        counterBlock.reset();

        finished = false;
    }
}
