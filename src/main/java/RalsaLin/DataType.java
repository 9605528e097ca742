package RalsaLin;

/** The SQL type of a constant that a date-range function gives. */
public enum DataType {
    /**
     * This is the only constant, so every date-range start and end is a date and time.
     */
    DATETIME
}
