/*
 * Decodes LZMA2 data with the xz library, taking the dictionary size from the property byte; the
 * encoder uses the same rule.
 */
package RalsaLin;

import java.io.InputStream;
import org.tukaani.xz.LZMA2InputStream;
import org.tukaani.xz.LZMA2Options;

/** 7z LZMA2 decoder (xz): the property byte gives the dictionary size. */
class Lzma2Decoder extends StreamCoder
{
    Lzma2Decoder()
    {
        super(33L, false);
    }

    static int dictSize(byte[] props)
    {
        if (props == null)
        {
            return LZMA2Options.DICT_SIZE_DEFAULT;
        }
        int p = props[0] & 0xFF;
        // Even bytes shift 2 and odd bytes shift 3: 0 gives 4096, 1 gives 6144, 2 gives 8192; 40
        // and up give -1.
        return p >= 40 ? -1 : (2 | (p & 1)) << (p / 2 + 11);
    }

    @Override
    protected InputStream decodingStream(InputStream in)
    {
        return new LZMA2InputStream(in, dictSize(properties));
    }
}
