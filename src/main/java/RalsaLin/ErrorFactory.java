package RalsaLin;

/**
 * Builds a LoadException from a formatted message (ErrorHelper, ProcedureErrors, LoadErrors,
 * SqlErrors, ErrorTranslator and Exceptions are this class).
 */
public class ErrorFactory {
    /** The error raised in source, with {i} in the message replaced by the arguments. */
    public static LoadException create(String source, String message, Object... args) {
        return new LoadException(SchemaUtils.format(message, args));
    }

    /** The text of a message. */
    public static String message(String text) {
        return text;
    }

    /** The error raised in source, caused by cause. */
    public static LoadException createWithCause(String source, String message, Throwable cause) {
        return new LoadException(source, message, cause);
    }
}
