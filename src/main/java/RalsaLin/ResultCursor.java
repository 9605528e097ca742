package RalsaLin;

/** A cursor over a statement's result rows, closed when done. */
public interface ResultCursor extends AutoCloseable {
}
