package RalsaLin;

/** How ValueComparator compares two values. */
public enum ComparisonType {
    /**
     * This is the only constant, so every comparison is BIGGER.
     */
    BIGGER
}
