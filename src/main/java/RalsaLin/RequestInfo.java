package RalsaLin;

/** The request an operation answers (ExecutionContext is this class): the table and the statement's record. */
public class RequestInfo {
    private final TableInfo table;
    private final RecordData record;

    public RequestInfo(TableInfo table, RecordData record) {
        this.table = table;
        this.record = record;
    }

    public TableInfo getTable() {
        return table;
    }

    public RecordData getRecord() {
        return record;
    }
}
