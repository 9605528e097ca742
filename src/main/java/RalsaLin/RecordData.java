package RalsaLin;

import java.util.Hashtable;

/** What a statement carries to the API request builder: its operation, its conditions and order, and an INSERT's or UPDATE's column values. */
public class RecordData {
    private final OperationType operation;
    private final QueryStatement statement;
    /**
     * A Hashtable, so null names or values are refused.
     */
    private final Hashtable<String, ColumnValue> values;

    public RecordData(OperationType operation, QueryStatement statement) {
        // Starts with an empty table for an operation without column values.
        this(operation, statement, new Hashtable<String, ColumnValue>());
    }

    /** An INSERT or UPDATE with the row's values, by name (the table handed to InventoryRequests.toJsonBody). */
    public RecordData(OperationType operation, QueryStatement statement, Hashtable<String, ColumnValue> values) {
        this.operation = operation;
        this.statement = statement;
        // The caller's table is kept, not copied, so later changes to it show here.
        this.values = values;
    }

    public OperationType getOperation() {
        return operation;
    }

    public QueryStatement getStatement() {
        return statement;
    }

    public Hashtable<String, ColumnValue> getValues() {
        return values;
    }
}
