package RalsaLin;

/** Receives the events that a GisbSender forwards. */
public interface GisbSenderListener extends GisbSenderCallbacks {
}
