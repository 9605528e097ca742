package RalsaLin;

/** Receives the exceptions that a component reports. */
public interface ExceptionListener {
    void onException(Exception e);
}
