package RalsaLin;

/** The table a record is fetched from, by its key column. */
public class QueryScope {
    private final String table;
    private final String keyColumn;

    public QueryScope(String table, String keyColumn) {
        this.table = table;
        this.keyColumn = keyColumn;
    }

    public String getTable() {
        return table;
    }

    public String getKeyColumn() {
        return keyColumn;
    }
}
