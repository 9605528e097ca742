package RalsaLin;

/** What a metadata provider works against: the connection. */
public class ProviderContext {
    private final LoadContext connection;

    public ProviderContext(LoadContext connection) {
        this.connection = connection;
    }

    public LoadContext getConnection() {
        return connection;
    }
}
