package RalsaLin;

/** A parameter of an API request: its value and its column if any (its name is its key among the request's parameters). */
public class FilterParam {
    private final String value;
    private final ColumnInfo column;

    public FilterParam(String name, String value, Operator operator, ColumnInfo column) {
        this.value = value;
        this.column = column;
    }

    public String getValue() {
        return value;
    }

    /**
     * This is null when the parameter has no column.
     */
    public ColumnInfo getColumn() {
        return column;
    }
}
