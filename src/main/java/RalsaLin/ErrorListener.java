package RalsaLin;

/** Receives a component's errors. */
public interface ErrorListener {
    void a(int errorType, String message);
}
