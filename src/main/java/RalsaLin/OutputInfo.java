package RalsaLin;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** A coder's output stream: its expected size (0 or less: unknown) and the bytes written so far. */
class OutputInfo extends FilterOutputStream
{
    private final long size;
    private long processed;

    OutputInfo(OutputStream out, long size)
    {
        super(out);
        this.size = size;
    }

    @Override
    public void write(int b) throws IOException
    {
        // Both writes go straight to out. This skips FilterOutputStream's byte-by-byte loop, which
        // would otherwise count the bytes twice.
        out.write(b);
        processed++;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        out.write(b, off, len);
        // Counted only after out accepts the bytes, so a failed write adds nothing.
        processed += len;
    }

    public long getSize()
    {
        return size;
    }

    public long getProcessed()
    {
        return processed;
    }
}
