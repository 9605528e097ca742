package RalsaLin;

/** Receives the events that a ProtocolWrapper forwards. */
public interface ProtocolEventListener extends ProtocolEvents {
}
