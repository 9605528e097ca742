package RalsaLin;

/** A stored procedure that answers from the item alone: its inputs and objects in, its rows out. */
public interface MetadataProcedure {
    String getProcedureName();

    /**
     * Reads its inputs and objects from the item and writes its rows back to it.
     */
    void execute(MetadataWriter item) throws LoadException;
}
