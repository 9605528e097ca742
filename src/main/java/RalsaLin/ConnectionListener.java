package RalsaLin;

/** Receives the events that a ConnectionAdapter forwards. */
public interface ConnectionListener extends ConnectionEvents {
}
