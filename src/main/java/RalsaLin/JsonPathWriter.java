/*
 * Each put splits its path into name and index steps, drops the first step (the document itself)
 * and walks down from the root, creating each missing level on the way, then stores the typed
 * value at the last step. The root is kept between puts, so later puts add to the same document or
 * overwrite values already there.
 */
package RalsaLin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds a JSON document from values put at paths such as /json/a/b[0]/c ("json" is the
 * document itself; /json[0]/c makes it an array). Strict: a value that is not of its type is an
 * error; otherwise it is written as a string.
 */
public class JsonPathWriter {
    private static final Pattern STEP = Pattern.compile("([^/\\[\\]]+)|\\[(\\d+)\\]");
    private Object root;
    private boolean strict;

    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    public void put(String path, String value, JsonValueType type) throws LoadException {
        List<Object> steps = new ArrayList<Object>();
        Matcher m = STEP.matcher(path);
        while (m.find())
            steps.add(m.group(1) != null ? m.group(1) : Integer.valueOf(m.group(2)));
        steps.remove(0);
        // With only the document step, as in /json, the value becomes the whole document.
        if (steps.isEmpty()) {
            root = typed(value, type);
            return;
        }
        // The first step decides the root's kind: /json[0]/c makes a list, /json/a a map.
        if (root == null)
            root = steps.get(0) instanceof Integer ? new ArrayList<Object>() : new LinkedHashMap<String, Object>();
        Object node = root;
        for (int i = 0; i < steps.size() - 1; i++) {
            Object child = lookup(node, steps.get(i));
            if (child == null) {
                // A missing level is a list when the next step is an index, else a map: for
                // /json/a/b[0]/c, a gets a map under it and b a list.
                child = steps.get(i + 1) instanceof Integer ? new ArrayList<Object>() : new LinkedHashMap<String, Object>();
                assign(node, steps.get(i), child);
            }
            node = child;
        }
        assign(node, steps.get(steps.size() - 1), typed(value, type));
    }

    @SuppressWarnings("unchecked")
    private static Object lookup(Object node, Object step) {
        if (node instanceof List) {
            List<Object> list = (List<Object>) node;
            // An index past the end counts as missing, so the walk creates that level.
            return (Integer) step < list.size() ? list.get((Integer) step) : null;
        }
        return ((Map<String, Object>) node).get(step);
    }

    @SuppressWarnings("unchecked")
    private static void assign(Object node, Object step, Object value) {
        if (node instanceof List) {
            // The list is padded with nulls up to the index: putting [2] into an empty list gives
            // [null, null, value].
            List<Object> list = (List<Object>) node;
            while (list.size() <= (Integer) step) list.add(null);
            list.set((Integer) step, value);
        } else {
            ((Map<String, Object>) node).put((String) step, value);
        }
    }

    private Object typed(String value, JsonValueType type) throws LoadException {
        try {
            switch (type) {
                // A malformed number throws NumberFormatException, an IllegalArgumentException, so
                // it reaches the catch below.
                case NUMBER: return new BigDecimal(value);
                case BOOLEAN:
                    // Only true or false, in any case, pass; Boolean.valueOf alone would read any
                    // other text as false.
                    if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false"))
                        throw new IllegalArgumentException(value);
                    return Boolean.valueOf(value);
                case JSON: return JsonNode.parse(value);
                default: return value;
            }
        } catch (LoadException | IllegalArgumentException e) {
            // In strict mode the failure becomes a LoadException; otherwise the raw text is stored
            // as a JSON string.
            if (strict) throw ErrorFactory.create("JSON", "The value [{0}] is not a valid {1}.", value, type);
            return value;
        }
    }

    /** The document's JSON text; empty when nothing was put. */
    public String toString() {
        return root == null ? "" : JsonNode.write(root);
    }
}
