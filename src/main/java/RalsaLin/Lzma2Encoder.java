package RalsaLin;

import java.io.IOException;
import java.io.OutputStream;
import org.tukaani.xz.FinishableWrapperOutputStream;
import org.tukaani.xz.LZMA2Options;

/** 7z LZMA2 encoder (xz), with the dictionary size of the property byte. */
class Lzma2Encoder extends StreamCoder
{
    Lzma2Encoder()
    {
        super(33L, true);
    }

    @Override
    protected OutputStream encodingStream(OutputStream out) throws IOException
    {
        LZMA2Options options = new LZMA2Options();
        // The dictionary size is read the same way as the decoder reads it; without properties it
        // is the default.
        options.setDictSize(Lzma2Decoder.dictSize(properties));
        // getOutputStream needs a FinishableOutputStream, and the wrapper lets a plain stream
        // serve as one.
        return options.getOutputStream(new FinishableWrapperOutputStream(out));
    }
}
