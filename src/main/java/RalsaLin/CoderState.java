package RalsaLin;

/** Base of the state that a coder resets between messages. */
abstract class CoderState {
    /**
     * Returns the state to its start, so the next message is coded afresh.
     */
    public abstract void reset();
}
