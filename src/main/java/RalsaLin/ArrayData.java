package RalsaLin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The items of an array column and the metadata of its elements. */
public class ArrayData {
    private final ColumnInfo elementInfo;
    private final List<?> items;

    public ArrayData(ColumnInfo elementInfo, List<?> items) {
        this.elementInfo = elementInfo;
        this.items = items;
    }

    public ColumnInfo getElementInfo() {
        return elementInfo;
    }

    /** The items, or with an attribute path the attribute of that name of each item (a map). */
    public List<Object> getItems(String attrPath) {
        List<Object> values = new ArrayList<>();
        for (Object item : items) {
            // With an attribute path every item must be a Map, or the cast throws
            // ClassCastException; a key the map lacks gives null.
            values.add(attrPath == null ? item : ((Map<?, ?>) item).get(attrPath));
        }
        return values;
    }
}
