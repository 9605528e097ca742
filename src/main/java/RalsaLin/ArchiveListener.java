package RalsaLin;

/** Receives the events that an ArchiveListenerWrapper forwards. */
public interface ArchiveListener extends ArchiveCallbacks {
}
