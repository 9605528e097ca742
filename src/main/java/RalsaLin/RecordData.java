package RalsaLin;

/** What a statement carries to the API request builder: its operation and its conditions and order. */
public class RecordData {
    private final OperationType operation;
    private final QueryStatement statement;

    public RecordData(OperationType operation, QueryStatement statement) {
        this.operation = operation;
        this.statement = statement;
    }

    public OperationType getOperation() {
        return operation;
    }

    public QueryStatement getStatement() {
        return statement;
    }
}
