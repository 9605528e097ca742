package RalsaLin;

import java.io.ByteArrayOutputStream;

/** Collects DER-encoded TLVs; wraps what it holds in one more tag. */
class CodecBuffer
{
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void write(byte[] bytes)
    {
        out.writeBytes(bytes);
    }

    /** Writes tag, DER length (short or long form) and content. */
    public void write(byte[] content, int tag)
    {
        // The tag is written as one byte, so only single-byte tags fit.
        out.write(tag);
        int len = content.length;
        if (len < 128)
        {
            out.write(len);
        }
        else
        {
            // The bytes needed for len. For example, 300 has 9 significant bits, so n = 2, giving
            // 0x82 0x01 0x2C.
            int n = (32 - Integer.numberOfLeadingZeros(len) + 7) / 8;
            out.write(0x80 | n);
            for (int i = n - 1; i >= 0; i--)
            {
                // write keeps the low 8 bits, so the bytes go most significant first.
                out.write(len >>> (8 * i));
            }
        }
        write(content);
    }

    public void wrapWithTag(int tag)
    {
        // Everything written so far becomes the content of one new TLV.
        byte[] content = out.toByteArray();
        out.reset();
        write(content, tag);
    }

    public byte[] toByteArray()
    {
        return out.toByteArray();
    }

    public DataStream toDataStream()
    {
        return new DataStream(out.toByteArray());
    }
}
