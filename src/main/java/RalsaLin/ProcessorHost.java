package RalsaLin;

/** What TextProcessor reports to its ByteCodec (it reports no events). */
public interface ProcessorHost {
}
