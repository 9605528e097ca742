package RalsaLin;

/** A value written to a column: the column, the name it was written under, the value, and the JSON path it goes to (empty for /json/). */
public class ColumnValue {
    private final ColumnInfo column;
    private final String name;
    private final String value;
    private final String path;

    /**
     * No checks and no copies. The fields hold exactly what was passed.
     */
    public ColumnValue(ColumnInfo column, String name, String value, String path) {
        this.column = column;
        this.name = name;
        this.value = value;
        this.path = path;
    }

    public ColumnInfo getColumn() {
        return column;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getPath() {
        // An empty path means the value goes to /json/.
        return path;
    }
}
