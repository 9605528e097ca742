package RalsaLin;

/** The object that a TextWriter belongs to. */
public interface WriterOwner {
}
