package RalsaLin;

/** A parameter of an API request: its name, value, the comparison it stands for, and its column if any. */
public class FilterParam {
    private final String name;
    private final String value;
    private final Operator operator;
    private final ColumnInfo column;

    public FilterParam(String name, String value, Operator operator, ColumnInfo column) {
        this.name = name;
        this.value = value;
        this.operator = operator;
        this.column = column;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public Operator getOperator() {
        return operator;
    }

    public ColumnInfo getColumn() {
        return column;
    }
}
