/*
 * Supplies raw deflate streams to StreamCoder: encoding wraps the output in a
 * DeflaterOutputStream, and decoding wraps the input in an InflaterInputStream.
 */
package RalsaLin;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/** 7z Deflate: raw deflate (java.util.zip). */
class DeflateCoder extends StreamCoder
{
    DeflateCoder(boolean encoder)
    {
        super(0x040108L, encoder);
    }

    @Override
    protected OutputStream encodingStream(OutputStream out)
    {
        // The true nowrap flag makes the Deflater write raw deflate, with no zlib header or
        // checksum.
        return new DeflaterOutputStream(out, new Deflater(Deflater.DEFAULT_COMPRESSION, true));
    }

    @Override
    protected InputStream decodingStream(InputStream in)
    {
        // The Inflater must also use nowrap true, or it would expect a zlib header that the raw
        // data lacks.
        return new InflaterInputStream(in, new Inflater(true));
    }
}
