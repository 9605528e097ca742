package RalsaLin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A coder that runs its first input through a stream of a served codec into its first output; as is, it copies. */
abstract class StreamCoder extends Coder
{
    protected final boolean encoder;
    protected byte[] properties;

    protected StreamCoder(long methodId, boolean encoder)
    {
        super(methodId);
        this.encoder = encoder;
    }

    protected StreamCoder(CoderSpec spec, boolean encoder)
    {
        super(spec);
        this.encoder = encoder;
    }

    @Override
    public void setProperties(byte[] properties)
    {
        this.properties = properties;
    }

    /** The stream that encodes into out; closing it finishes the encoding. */
    protected OutputStream encodingStream(OutputStream out) throws IOException
    {
        return out;
    }

    /** The stream that decodes in. */
    protected InputStream decodingStream(InputStream in) throws IOException
    {
        return in;
    }

    /** Moves the input through the codec to the output (a decoder stops at the output's size), then validates. */
    @Override
    public void run() throws XmlException
    {
        OutputInfo out = getOutputInfo(0);
        try
        {
            InputStream src = encoder ? getInputInfo(0) : decodingStream(getInputInfo(0));
            OutputStream dst = encoder ? encodingStream(out) : out;
            long left = encoder || out.getSize() <= 0 ? Long.MAX_VALUE : out.getSize();
            byte[] buf = new byte[8192];
            int n;
            while (left > 0 && (n = src.read(buf, 0, (int) Math.min(buf.length, left))) > 0)
            {
                dst.write(buf, 0, n);
                left -= n;
            }
            dst.close();
        }
        catch (IOException e)
        {
            throw new XmlException(e);
        }
        validate();
    }
}
