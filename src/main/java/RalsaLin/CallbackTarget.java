package RalsaLin;

/** Receives what CallbackForwarder's parser reports: the same events as {@link EventHandler}. */
public interface CallbackTarget extends EventHandler {
}
