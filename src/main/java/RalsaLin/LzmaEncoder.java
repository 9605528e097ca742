package RalsaLin;

import java.io.IOException;
import java.io.OutputStream;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

/** 7z LZMA encoder (xz), with the end marker; the properties (as LzmaDecoder reads them) set lc, lp, pb and the dictionary. */
class LzmaEncoder extends StreamCoder
{
    LzmaEncoder()
    {
        super(0x030101L, true);
    }

    @Override
    protected OutputStream encodingStream(OutputStream out) throws IOException
    {
        LZMA2Options options = new LZMA2Options();
        // Without properties, xz's default options are used.
        if (properties != null)
        {
            // The props byte is (pb*5 + lp)*9 + lc: 93 gives lc 3, lp 0, pb 2.
            int p = properties[0] & 0xFF;
            options.setLcLp(p % 9, p / 9 % 5);
            options.setPb(p / 45);
            options.setDictSize(LzmaDecoder.dictSize(properties));
        }
        // true writes the end marker, so the stream can be decoded without a known size.
        return new LZMAOutputStream(out, options, true);
    }
}
