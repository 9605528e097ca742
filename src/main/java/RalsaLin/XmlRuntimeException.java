package RalsaLin;

/** The unchecked wrapper that a component's caller sees. */
public class XmlRuntimeException extends RuntimeException {
    /**
     * The cause's message becomes this exception's own message; a null cause fails here with a
     * NullPointerException.
     */
    public XmlRuntimeException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public XmlRuntimeException(String message) {
        super(message);
    }
}
