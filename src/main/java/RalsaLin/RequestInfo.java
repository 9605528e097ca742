package RalsaLin;

/** The request an operation answers: the table, the statement's record and, for a SELECT, its query. */
public class RequestInfo {
    private final TableInfo table;
    private final RecordData record;
    /**
     * Not final: it stays null unless the three-argument constructor set it.
     */
    private QueryExpression query;

    public RequestInfo(TableInfo table, RecordData record) {
        this.table = table;
        this.record = record;
    }

    /** A SELECT's request. */
    public RequestInfo(TableInfo table, RecordData record, QueryExpression query) {
        this(table, record);
        this.query = query;
    }

    /**
     * Null for a request built without a query.
     */
    public QueryExpression getQuery() {
        return query;
    }

    public TableInfo getTable() {
        return table;
    }

    public RecordData getRecord() {
        return record;
    }
}
