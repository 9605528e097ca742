package RalsaLin;

/** The error of the cipher classes. */
public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(Throwable cause) {
        // Keeps the cause, such as a JDK security exception, for getCause.
        super(cause);
    }
}
