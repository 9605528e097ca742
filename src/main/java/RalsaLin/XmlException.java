package RalsaLin;

/** The library's error: a numeric code and a message, or a wrapped cause. */
public class XmlException extends RuntimeException {
    private int code;

    public XmlException(int code, String message) {
        super(message);
        this.code = code;
    }

    public XmlException(String message) {
        this(0, message);
    }

    public XmlException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public int getCode() {
        return code;
    }
}
