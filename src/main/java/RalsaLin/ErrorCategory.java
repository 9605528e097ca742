package RalsaLin;

/** Where an error comes from, the source that ErrorFactory names. */
public final class ErrorCategory {
    /**
     * The values are plain strings that createWithCode joins to a code, giving "SQL 42".
     */
    public static final String CORE = "Core";
    public static final String SQL = "SQL";
}
