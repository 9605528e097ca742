package RalsaLin;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The item an operation works on (ConfigMap is this class): its attributes by case-insensitive
 * name, the objects handed to it (such as the connection), the current parsed row, and the
 * output rows, each a copy of the attributes when addRow was called.
 */
public class MetadataWriter {
    private final TreeMap<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    private final Hashtable<String, Object> objects = new Hashtable<String, Object>();
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private JsonNode currentRow;

    /** An attribute's value, or null when it is not set. */
    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public Object getObject(String name) {
        return objects.get(name);
    }

    public void setObject(String name, Object value) {
        objects.put(name, value);
    }

    /** The row the response parser is at. */
    public JsonNode getCurrentRow() {
        return currentRow;
    }

    public void setCurrentRow(JsonNode row) {
        currentRow = row;
    }

    /** Writes an output row holding the attributes as they are now. */
    public void addRow() {
        TreeMap<String, String> row = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        row.putAll(properties);
        rows.add(row);
    }

    public List<Map<String, String>> getRows() {
        return rows;
    }
}
