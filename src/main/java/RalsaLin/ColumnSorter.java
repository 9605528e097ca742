package RalsaLin;

import java.util.Comparator;
import java.util.List;

/** Orders a table's columns (key columns first, the others as they came) and writes them to the item. */
public class ColumnSorter {
    /**
     * Sorts the columns and writes one output row per column (ColumnName, DataType, IsKey,
     * IsReadOnly, Description, and its internal name, filter name, aggregate and filterable); the item's "columns" object is
     * the sorted list.
     */
    public static void sort(List<ColumnInfo> columns, MetadataWriter item) {
        // List.sort is stable and false sorts before true, so key columns come first and each
        // group keeps its order.
        columns.sort(Comparator.comparing((ColumnInfo c) -> !c.isUniqueKey()));
        for (ColumnInfo column : columns) {
            item.setProperty("ColumnName", column.getName());
            item.setProperty("DataType", String.valueOf(column.getDataType()));
            item.setProperty("IsKey", String.valueOf(column.isUniqueKey()));
            item.setProperty("IsReadOnly", String.valueOf(column.isReadOnly()));
            // A property that is not set is passed on as null.
            item.setProperty("Description", column.getProperty("info:description"));
            for (String name : new String[] { "other:internalname", "other:filtername", "other:aggregate", "other:filterable" })
                item.setProperty(name, column.getProperty(name));
            // One row per column, added after all its properties are set.
            item.addRow();
        }
        // The caller's list was sorted in place, and that same list object is stored.
        item.setObject("columns", columns);
    }
}
