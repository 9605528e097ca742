package RalsaLin;

/** The unchecked wrapper that a component's caller sees (EngineException is this class). */
public class XmlRuntimeException extends RuntimeException {
    public XmlRuntimeException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public XmlRuntimeException(String message) {
        super(message);
    }
}
