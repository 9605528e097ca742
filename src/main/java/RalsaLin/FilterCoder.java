/*
 * Builds xz filter streams for StreamCoder. It picks Delta or x86 options from the coder's method
 * id, then wraps the given stream in that filter's output or input stream.
 */
package RalsaLin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.tukaani.xz.DeltaOptions;
import org.tukaani.xz.FilterOptions;
import org.tukaani.xz.FinishableWrapperOutputStream;
import org.tukaani.xz.X86Options;

/** 7z BCJ (x86) and Delta filters (xz); Delta's property byte is the distance less one. */
class FilterCoder extends StreamCoder
{
    FilterCoder(boolean encoder, CoderSpec spec)
    {
        super(spec, encoder);
    }

    private FilterOptions options() throws IOException
    {
        // Method id 3 selects Delta; every other id falls through to X86Options.
        if (getCoderInfo().methodId == 3L)
        {
            // Masking keeps the byte unsigned: property 0x00 gives distance 1 and 0xFF gives 256.
            // With no properties the distance is 1.
            return new DeltaOptions(properties == null ? 1 : (properties[0] & 0xFF) + 1);
        }
        return new X86Options();
    }

    @Override
    protected OutputStream encodingStream(OutputStream out) throws IOException
    {
        // FinishableWrapperOutputStream adapts the plain stream to the finishable stream that xz's
        // getOutputStream takes.
        return options().getOutputStream(new FinishableWrapperOutputStream(out));
    }

    @Override
    protected InputStream decodingStream(InputStream in) throws IOException
    {
        return options().getInputStream(in);
    }
}
