package RalsaLin;

/** A 7z coder's method: its id, stream counts and properties; find knows the ids that CompressionMethodNames names. */
class CoderSpec
{
    final long methodId;
    final int numInStreams;
    final int numOutStreams = 1;
    byte[] properties;

    private CoderSpec(long methodId)
    {
        this.methodId = methodId;
        // Only method id 0x0303011B takes four input streams. Every other id takes one.
        numInStreams = methodId == 0x0303011BL ? 4 : 1;
    }

    static CoderSpec find(long methodId)
    {
        // Returns null for an id that has no name in CompressionMethodNames.
        return CompressionMethodNames.methodName(methodId).isEmpty() ? null : new CoderSpec(methodId);
    }
}
