package RalsaLin;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One parsed JSON record, flattened to name/value pairs: nested names are joined by a separator
 * and array elements by their index (custom_fields_0_label). The static members read and write
 * JSON text as Map (objects, in order), List, String, number, Boolean and null.
 */
public class JsonNode {
    /**
     * Floats parse as BigDecimal, so 1.10 keeps its scale. Text after the value fails the parse.
     * BigDecimals are written without an exponent (1E+3 as 1000).
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .enable(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS, DeserializationFeature.FAIL_ON_TRAILING_TOKENS)
            .enable(JsonGenerator.Feature.WRITE_BIGDECIMAL_AS_PLAIN);
    /**
     * Insertion order is kept, so findKeys returns names in the order flatten added them.
     */
    private final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

    /** The value of a field, or null. */
    public String get(String name) {
        return fields.get(name);
    }

    /** The index-th value of a list field (name_index). */
    public String get(String name, int index) {
        return fields.get(name + "_" + index);
    }

    /** How many values a list field has (name_0, name_1, ...). */
    public int getCount(String name) {
        int count = 0;
        while (fields.containsKey(name + "_" + count)) count++;
        return count;
    }

    /** The field names matching a pattern in which * stands for any text, in order. */
    public String[] findKeys(String pattern) {
        // The pattern is quoted, and each * closes the quote, adds .* and reopens it: a*b becomes
        // \Qa\E.*\Qb\E. The whole name must match.
        java.util.regex.Pattern regex = java.util.regex.Pattern.compile(
                ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q"));
        List<String> keys = new ArrayList<String>();
        for (String key : fields.keySet())
            if (regex.matcher(key).matches()) keys.add(key);
        return keys.toArray(new String[0]);
    }

    /** A copy of the fields. */
    public java.util.HashMap<String, String> getValues() {
        // A copy: changes to it do not reach this node, and it keeps no order.
        return new java.util.HashMap<String, String>(fields);
    }

    /** The fields themselves, by name. */
    public Map<String, String> getFields() {
        // The live map: changes made through it change this node.
        return fields;
    }

    public void set(String name, String value) {
        fields.put(name, value);
    }

    /** Adds the leaves of a parsed JSON value under prefix, joining names with separator. */
    void flatten(Object value, String prefix, char separator) {
        // At the top (empty prefix) no leading separator is added: {a:{b:1}} gives a_b, and [x,y]
        // gives 0 and 1.
        String head = prefix.isEmpty() ? "" : prefix + separator;
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                flatten(e.getValue(), head + e.getKey(), separator);
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++)
                flatten(list.get(i), head + i, separator);
        } else if (value != null) {
            fields.put(prefix, text(value));
        }
    }

    /** A scalar's text, or the JSON text of an object or array. */
    static String text(Object value) {
        if (value instanceof String) return (String) value;
        // toPlainString keeps numbers out of exponent form.
        if (value instanceof BigDecimal) return ((BigDecimal) value).toPlainString();
        return value instanceof Map || value instanceof List ? write(value) : String.valueOf(value);
    }

    /**
     * The values at a path such as /json/contacts/line_items: the names below the document root
     * ("json", which may be left out) are followed through objects, and through every element of
     * an array met on the way.
     */
    static List<Object> select(Object document, String path) {
        List<Object> nodes = new ArrayList<Object>();
        nodes.add(document);
        // Strips a leading / and a first name json with its slash: /json/a/b, json/a/b and a/b all
        // select a, then b. /json alone selects the document.
        String[] names = path.replaceFirst("^/?(json(/|$))?", "").split("/");
        for (String name : names) {
            // Doubled or trailing slashes give empty names, which are skipped.
            if (name.isEmpty()) continue;
            List<Object> next = new ArrayList<Object>();
            for (Object node : nodes) {
                // An array met on the way is searched element by element, one level only. An array
                // inside it is not a Map and is skipped.
                for (Object item : node instanceof List ? (List<?>) node : List.of(node)) {
                    // Missing members and JSON nulls drop out, so an empty list means nothing was
                    // found.
                    if (item instanceof Map && ((Map<?, ?>) item).get(name) != null)
                        next.add(((Map<?, ?>) item).get(name));
                }
            }
            nodes = next;
        }
        return nodes;
    }

    /** Parses JSON text (jackson-databind). */
    public static Object parse(String text) throws LoadException {
        try {
            // Object.class gives objects as ordered Maps, arrays as Lists, and strings, numbers,
            // Booleans and null as such.
            return MAPPER.readValue(text, Object.class);
        } catch (JsonProcessingException e) {
            // getOriginalMessage leaves out the location part of Jackson's message.
            throw ErrorFactory.create("JSON", "Invalid JSON text: {0}", e.getOriginalMessage());
        }
    }

    /** Writes a value (Map, List, String, Number, Boolean or null) as JSON text. */
    public static String write(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            // Rethrown unchecked, so callers need no throws clause.
            throw new IllegalArgumentException(e);
        }
    }
}
