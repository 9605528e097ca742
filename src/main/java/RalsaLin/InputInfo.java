package RalsaLin;

import java.io.FilterInputStream;
import java.io.InputStream;

/** A coder's input stream. */
class InputInfo extends FilterInputStream
{
    /**
     * Reads, skips and close pass straight through to the wrapped stream.
     */
    InputInfo(InputStream in)
    {
        super(in);
    }
}
