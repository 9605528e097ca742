package RalsaLin;

/** 7z Copy: the bytes as they are. */
class CopyCoder extends StreamCoder
{
    CopyCoder()
    {
        // Method id 0, never an encoder. No stream method is overridden here.
        super(0L, false);
    }
}
