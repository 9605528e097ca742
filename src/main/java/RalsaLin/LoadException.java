package RalsaLin;

/** The error of the loading and metadata layers. */
public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }

    /** The error raised in source (a name for the reader; may be empty), caused by cause. */
    public LoadException(String source, String message, Throwable cause) {
        // The cause is kept for getCause; the message is used as given.
        super(message, cause);
    }
}
