package RalsaLin;

/** Receives the events that a SessionHandler or a ForwardingCallbackHandler forwards. */
public interface EngineListener extends EngineHost, EngineCallback {
}
