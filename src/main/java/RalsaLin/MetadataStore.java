package RalsaLin;

import java.util.List;

/** The columns of a table or statement, looked up by name (any case). */
public class MetadataStore {
    private final List<ColumnInfo> columns;

    public MetadataStore(List<ColumnInfo> columns) {
        this.columns = columns;
    }

    public List<ColumnInfo> getColumns() {
        return columns;
    }

    public boolean hasColumn(String name) {
        return getColumn(name) != null;
    }

    /** The column of that name, null when there is none. */
    public ColumnInfo getColumn(String name) {
        for (ColumnInfo column : columns) {
            if (column.getName().equalsIgnoreCase(name)) {
                return column;
            }
        }
        return null;
    }

    /** A property of the column of that name. */
    public String getColumnProperty(String name, String property) {
        // The column must exist: getColumn gives null for an unknown name.
        return getColumn(name).getProperty(property);
    }

    /** The java.sql.Types code of the column of that name. */
    public int getColumnType(String name) {
        // The column must exist here too; an unknown name gives null from getColumn.
        return getColumn(name).getDataType();
    }
}
