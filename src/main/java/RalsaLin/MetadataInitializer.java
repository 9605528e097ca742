package RalsaLin;

/** The per-item callback: called once for each item a response yields. */
public interface MetadataInitializer {
    /**
     * Called once per item the response yields; a LoadException stops at that item.
     */
    void initialize(MetadataWriter item) throws LoadException;
}
