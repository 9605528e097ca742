/*
 * Adapts the commons-compress BZip2 streams to StreamCoder: encodingStream wraps an output stream
 * so that bytes written to it are compressed, and decodingStream wraps an input stream so that
 * reads return decompressed bytes.
 */
package RalsaLin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

/** 7z BZip2 (commons-compress). */
class Bzip2Coder extends StreamCoder
{
    Bzip2Coder(boolean encoder)
    {
        // The fixed method value and the caller's encoder flag both go unchanged to StreamCoder.
        super(0x040202L, encoder);
    }

    @Override
    protected OutputStream encodingStream(OutputStream out) throws IOException
    {
        return new BZip2CompressorOutputStream(out);
    }

    @Override
    protected InputStream decodingStream(InputStream in) throws IOException
    {
        return new BZip2CompressorInputStream(in);
    }
}
