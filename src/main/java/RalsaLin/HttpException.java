package RalsaLin;

/** An error answer of an HTTP server: its status and the message of its error body. */
public class HttpException extends LoadException {
    /**
     * The status code of the answer, such as 404.
     */
    private final int status;
    /**
     * False until setRetryable is called.
     */
    private boolean retryable;

    public HttpException(int status, String message) {
        super(message);
        this.status = status;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public int getStatus() {
        return status;
    }
}
