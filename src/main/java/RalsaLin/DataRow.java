package RalsaLin;

import java.util.LinkedHashMap;
import java.util.Map;

/** One row of values by column name. */
public class DataRow {
    private final Map<String, String> values;

    public DataRow(Map<String, String> values) {
        // The map is copied, so later changes to the caller's map do not reach the row; the copy
        // keeps the given map's iteration order.
        this.values = new LinkedHashMap<String, String>(values);
    }

    public String[] getColumnNames() {
        // Names come back in the order the given map iterated them.
        return values.keySet().toArray(new String[0]);
    }

    /** The value of a column, or null. */
    public String getValue(String column) {
        return values.get(column);
    }
}
