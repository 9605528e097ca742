package RalsaLin;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Turns a JSON response into items: each value under the root paths (the elements of an array,
 * as many array levels deep as the level says) becomes the item's current row, flattened with the
 * separator, together with the values at the path map's paths under their mapped names; then the
 * loader's initialize is called for it.
 */
public class JsonResultParser {
    private final MetadataWriter item;
    private MetadataLoader loader;
    private char separator = '_';
    private int level = 1;
    private Hashtable<String, String> pathMap = new Hashtable<String, String>();
    private String[] rootPaths = { "/json" };

    public JsonResultParser(MetadataWriter item) {
        this.item = item;
    }

    /** The loader, also the MetadataInitializer called per item. */
    public void setLoader(MetadataLoader loader) {
        this.loader = loader;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** Document paths whose values every row carries, under the mapped names. */
    public void setPathMap(Hashtable<String, String> pathMap) {
        this.pathMap = pathMap;
    }

    public void setRootPaths(String[] rootPaths) {
        this.rootPaths = rootPaths;
    }

    public void parse(String json) throws LoadException {
        Object document = JsonNode.parse(json);
        // Each root path is selected on its own; rows come out in root-path order.
        for (String rootPath : rootPaths) {
            List<Object> values = JsonNode.select(document, rootPath);
            // Each level unwraps one array layer: with level 1 an array yields its elements, and a
            // non-array passes through as one value. Level 0 keeps the values whole.
            for (int depth = 0; depth < level; depth++) {
                List<Object> expanded = new ArrayList<Object>();
                for (Object value : values)
                    expanded.addAll(value instanceof List ? (List<?>) value : List.of(value));
                values = expanded;
            }
            for (Object value : values) {
                JsonNode row = new JsonNode();
                row.flatten(value, "", separator);
                // Mapped paths are read from the whole document, not the row, so every row gets
                // the same values. The first match wins, and a missing path leaves the field
                // unset.
                for (Map.Entry<String, String> mapped : pathMap.entrySet()) {
                    List<Object> found = JsonNode.select(document, mapped.getKey());
                    if (!found.isEmpty()) row.set(mapped.getValue(), JsonNode.text(found.get(0)));
                }
                // The row is set before initialize, which reads the item's current row.
                item.setCurrentRow(row);
                ((MetadataInitializer) loader).initialize(item);
            }
        }
    }
}
