package RalsaLin;

/** The bytes an element encoded to. */
class DataStream
{
    final byte[] bytes;

    DataStream(byte[] bytes)
    {
        // The array itself is kept, not a copy, so later changes to it show here.
        this.bytes = bytes;
    }
}
