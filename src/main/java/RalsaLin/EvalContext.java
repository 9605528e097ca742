package RalsaLin;

/** What a scalar function is evaluated in: the connection (with its logger) and the value comparator. */
public class EvalContext {
    private final Connection connection;
    /**
     * Each context makes its own comparator, which every function evaluated in that context
     * shares.
     */
    private final ValueComparator comparator = new ValueComparator();

    public EvalContext(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    public ValueComparator getComparator() {
        return comparator;
    }

    public interface Connection {
        Logger getLogger();
    }

    public interface Logger {
        void log(int level, LogCategory category, String format, Object[] args);
    }
}
