package RalsaLin;

/** A column that refers to a parent table's column, with an optional condition on the parent's rows. */
public class ForeignKey {
    private final String columnName;
    private final String parentTable;
    private final String parentColumn;
    private final String condition;

    public ForeignKey(String columnName, String parentTable, String parentColumn) {
        // A null condition means no condition on the parent's rows.
        this(columnName, parentTable, parentColumn, null);
    }

    public ForeignKey(String columnName, String parentTable, String parentColumn, String condition) {
        this.columnName = columnName;
        this.parentTable = parentTable;
        this.parentColumn = parentColumn;
        this.condition = condition;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getParentTable() {
        return parentTable;
    }

    public String getParentColumn() {
        return parentColumn;
    }
}
