package RalsaLin;

/** An operation: it runs against a connection and writes its answer. */
public interface MetadataLoader {
    /**
     * Writes its answer into response instead of returning it; failures come as LoadException.
     */
    void execute(LoadContext context, RequestInfo request, ResponseInfo response) throws LoadException;
}
