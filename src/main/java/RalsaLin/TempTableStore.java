package RalsaLin;

import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/** The session's temporary (#temp) tables: the rows written under a name, kept in the session until dropped. */
public class TempTableStore {
    /**
     * The rows of a temporary table.
     *
     * @param column the column the rows are read for (for the message when there are none)
     * @param filter a column that must be non-empty in the rows returned; empty for all rows
     * @param required whether a missing table is an error
     * @param ignoreCase whether the name matches in any case
     */
    @SuppressWarnings("unchecked")
    public static DataRow[] fetch(Hashtable<String, Object> session, String table, String column, String filter,
            boolean required, boolean ignoreCase) throws LoadException {
        List<DataRow> rows = (List<DataRow>) session.get(key(table, ignoreCase));
        if (rows == null) {
            if (required) throw ErrorFactory.create(table, "The temporary table {0} given for {1} does not exist.", table, column);
            return new DataRow[0];
        }
        java.util.ArrayList<DataRow> found = new java.util.ArrayList<DataRow>();
        for (DataRow row : rows)
            if (SchemaUtils.isEmpty(filter) || !SchemaUtils.isEmpty(row.getValue(filter))) found.add(row);
        return found.toArray(new DataRow[0]);
    }

    /** Writes the rows of a temporary table, for its name in any case. */
    public static void write(Hashtable<String, Object> session, String table, List<DataRow> rows) {
        session.put(key(table, false), rows);
        session.put(key(table, true), rows);
    }

    public static void drop(Hashtable<String, Object> session, String table) {
        session.remove(key(table, true));
        session.remove(key(table, false));
    }

    private static String key(String table, boolean ignoreCase) {
        return "#temp:" + (ignoreCase ? table.toLowerCase(Locale.ROOT) : table);
    }
}
