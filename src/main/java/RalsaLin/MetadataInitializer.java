package RalsaLin;

/** The per-item callback (ColumnSource is this interface): called once for each item a response yields. */
public interface MetadataInitializer {
    void initialize(MetadataWriter item) throws LoadException;
}
