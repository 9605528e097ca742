package RalsaLin;

import java.io.IOException;

/** A back-reference reaches behind the bytes the window holds. */
public class InvalidDistanceException extends IOException {
    /**
     * The message is fixed; no distance or position is recorded.
     */
    public InvalidDistanceException() {
        super("Invalid distance too far back");
    }
}
