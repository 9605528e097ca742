package RalsaLin;

/** The area a log line comes from. */
public enum LogCategory {
    /**
     * The only category defined.
     */
    FUNCTIONS
}
