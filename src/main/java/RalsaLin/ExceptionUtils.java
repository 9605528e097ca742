package RalsaLin;

public class ExceptionUtils {
    /** The error's message, or its class name when it has none. */
    public static String getMessage(Throwable error) {
        // The result is never null: a null message falls back to the class name, such as
        // java.lang.NullPointerException.
        return error.getMessage() != null ? error.getMessage() : error.getClass().getName();
    }
}
