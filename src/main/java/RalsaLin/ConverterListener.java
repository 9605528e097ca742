package RalsaLin;

/** Receives the events that a TextConverter forwards. */
public interface ConverterListener extends ConverterEvents {
}
