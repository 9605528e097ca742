package RalsaLin;

/** Receives the events that a TextDecoder forwards. */
public interface DecoderListener extends DecoderEvents {
}
