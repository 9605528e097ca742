package RalsaLin;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeMap;

/**
 * The connection: its properties by case-insensitive name
 * (OAuthAccessToken, OrganizationId, Region, PageSize, ...), its session objects, and the
 * catalog and schema names that its tables are listed under.
 */
public class LoadContext {
    /**
     * Case-insensitive keys: pagesize and PageSize are the same property, and a later set replaces
     * the value.
     */
    private final TreeMap<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /**
     * A Hashtable, so session keys and values cannot be null.
     */
    private final Hashtable<String, Object> session = new Hashtable<String, Object>();
    private final String catalogName;
    private final String schemaName;

    public LoadContext(String catalogName, String schemaName) {
        this.catalogName = catalogName;
        this.schemaName = schemaName;
    }

    /** A property's value, or null when it is not set. */
    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    /** The objects this connection keeps for its session (temporary tables and the like). */
    public Hashtable<String, Object> getSession() {
        return session;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    /** The columns of a table's unique index: its key columns. */
    public List<ColumnInfo> getIndexInfo(String catalog, String schema, String table, IndexSearchOptions options)
            throws LoadException {
        // Reloads the table's column metadata on every call. Keys keep the metadata's column
        // order; a table without a unique key gives an empty list.
        List<ColumnInfo> found = new ArrayList<ColumnInfo>();
        for (ColumnInfo column : MetadataFactory.loadMetadata(this, catalog, schema, table).getColumns())
            if (column.isUniqueKey()) found.add(column);
        return found;
    }
}
