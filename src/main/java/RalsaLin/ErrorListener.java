package RalsaLin;

/** Receives a component's errors. */
public interface ErrorListener {
    void onError(int errorType, String message);
}
