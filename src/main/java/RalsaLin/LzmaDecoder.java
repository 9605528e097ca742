/*
 * Decodes LZMA data with the xz library from five property bytes: byte 0 holds lc, lp and pb, and
 * bytes 1 to 4 hold the dictionary size.
 */
package RalsaLin;

import java.io.IOException;
import java.io.InputStream;
import org.tukaani.xz.LZMAInputStream;

/** 7z LZMA decoder (xz): properties are the props byte and the little-endian dictionary size. */
class LzmaDecoder extends StreamCoder
{
    LzmaDecoder()
    {
        super(0x030101L, false);
    }

    static int dictSize(byte[] props)
    {
        // The size is read little-endian, so bytes 00 00 01 00 give 65536.
        return (props[1] & 0xFF) | (props[2] & 0xFF) << 8 | (props[3] & 0xFF) << 16 | (props[4] & 0xFF) << 24;
    }

    @Override
    protected InputStream decodingStream(InputStream in) throws IOException
    {
        // A known output size bounds the stream, and the relaxed end accepts data with or without
        // an end marker; -1 requires the marker.
        long size = getOutputInfo(0).getSize();
        LZMAInputStream lzma = new LZMAInputStream(in, size > 0 ? size : -1, properties[0], dictSize(properties));
        if (size > 0)
        {
            lzma.enableRelaxedEndCondition();
        }
        return lzma;
    }
}
