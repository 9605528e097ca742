package RalsaLin;

/** Where an operation writes its answer: the item it fills. */
public class ResponseInfo {
    private final MetadataWriter writer;

    public ResponseInfo(MetadataWriter writer) {
        this.writer = writer;
    }

    /**
     * The writer given at construction; nothing checks it for null.
     */
    public MetadataWriter getMetadataWriter() {
        return writer;
    }
}
