package RalsaLin;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The item an operation works on: its attributes by case-insensitive
 * name, the objects handed to it (such as the connection), the current parsed row, and the
 * output rows, each a copy of the attributes when addRow was called.
 */
public class MetadataWriter {
    /**
     * Keys ignore case, so "Name" and "name" are one attribute and the later set replaces the
     * earlier.
     */
    private final TreeMap<String, String> properties = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
    /**
     * A Hashtable, so a null name or value throws NullPointerException.
     */
    private final Hashtable<String, Object> objects = new Hashtable<String, Object>();
    private final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
    private final Map<String, String> pagingState = new java.util.HashMap<String, String>();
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

    /** Writes an output row holding the current row's fields. */
    public void nextRow() {
        TreeMap<String, String> row = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        // setCurrentRow must have been called first. The fields are copied into a new map, so
        // later changes to the parsed row do not reach this output row.
        row.putAll(currentRow.getFields());
        rows.add(row);
    }

    /** Where a paged operation continues: "rows@next" holds the next page's token. */
    public Map<String, String> getPagingState() {
        // The live map: callers read and write "rows@next" in it directly.
        return pagingState;
    }

    /** Writes an output row holding the attributes as they are now. */
    public void addRow() {
        TreeMap<String, String> row = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        // A copy: attributes set after addRow leave this row as it was. Row keys ignore case as
        // well.
        row.putAll(properties);
        rows.add(row);
    }

    public List<Map<String, String>> getRows() {
        return rows;
    }

    /** The attribute's value, as OAuthConfig reads it (getProperty). */
    public String get(String name) {
        return getProperty(name);
    }

    /** The attributes by case-insensitive name. */
    public Map<String, String> getProperties() {
        // The live map, not a copy: writes to it change the attributes.
        return properties;
    }

    /** The attributes as a row of values. */
    public DataRow getValues() {
        return new DataRow(properties);
    }

    /** The number of values of a list attribute, held as name#1, name#2, ... */
    public int count(String name) {
        int n = 0;
        while (properties.containsKey(name + "#" + (n + 1))) n++;
        return n;
    }

    /** The value at index (from 0) of a list attribute. */
    public String getAt(String name, int index) {
        // Index 0 reads name#1; an index past the count gives null.
        return properties.get(name + "#" + (index + 1));
    }
}
