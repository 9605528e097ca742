package RalsaLin;

/** The listener a ByteCodec is given (TextProcessor reports no events). */
public interface ProcessorListener extends ProcessorHost {
}
