package RalsaLin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A table of the catalogue, as a statement names it: its name, the names of its columns, and its
 * properties (other:select, other:relativexpath, ...).
 */
public class TableInfo {
    private String name;
    private List<String> columnNames = new ArrayList<String>();
    private Map<String, String> properties = new HashMap<String, String>();

    TableInfo() {
    }

    public TableInfo(String name, List<String> columnNames) {
        this.name = name;
        this.columnNames = new ArrayList<String>(columnNames);
    }

    public TableInfo(String name, List<String> columnNames, Map<String, String> properties) {
        this(name, columnNames);
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public List<String> getColumnNames() {
        return columnNames;
    }

    /** The schema the table is listed under (its BaseSchemaName). */
    public String getDocumentName() {
        return getProperty("BaseSchemaName");
    }

    /** A property's value, or null. */
    public String getProperty(String name) {
        return properties.get(name);
    }
}
