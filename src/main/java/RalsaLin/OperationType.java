package RalsaLin;

/** The kind of statement a request runs. */
public enum OperationType {
    /**
     * UNKNOWN stands for a statement that is none of the four kinds.
     */
    SELECT, INSERT, UPDATE, DELETE, UNKNOWN
}
