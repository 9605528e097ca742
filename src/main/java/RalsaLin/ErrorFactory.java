package RalsaLin;

/** Builds a LoadException from a formatted message. */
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

    /** The error with a numeric code in a category, with {i} in the message replaced by the arguments. */
    public static LoadException createWithCode(int code, String category, String message, Object... args) {
        // The source is the category, a space and the code, so "SQL" and 42 give "SQL 42"; there
        // is no cause.
        return new LoadException(category + " " + code, SchemaUtils.format(message, args), null);
    }

    /** The exception itself when it is a LoadException, else a LoadException carrying it. */
    public static LoadException wrap(Exception e) {
        // A LoadException passes through as it is, so wrapping it again does not nest it; a null
        // message becomes the text "null".
        return e instanceof LoadException ? (LoadException) e : new LoadException("", String.valueOf(e.getMessage()), e);
    }
}
