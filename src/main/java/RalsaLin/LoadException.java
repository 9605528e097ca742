package RalsaLin;

/** The error of the loading and metadata layers (MetadataException is this class). */
public class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
