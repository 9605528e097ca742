package RalsaLin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One parsed JSON record, flattened to name/value pairs: nested names are joined by a separator
 * and array elements by their index (custom_fields_0_label). The static members read and write
 * JSON text as Map (objects, in order), List, String, BigDecimal, Boolean and null.
 */
public class JsonNode {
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
        java.util.regex.Pattern regex = java.util.regex.Pattern.compile(
                ("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q"));
        List<String> keys = new ArrayList<String>();
        for (String key : fields.keySet())
            if (regex.matcher(key).matches()) keys.add(key);
        return keys.toArray(new String[0]);
    }

    public void set(String name, String value) {
        fields.put(name, value);
    }

    /** Adds the leaves of a parsed JSON value under prefix, joining names with separator. */
    void flatten(Object value, String prefix, char separator) {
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
        String[] names = path.replaceFirst("^/?(json(/|$))?", "").split("/");
        for (String name : names) {
            if (name.isEmpty()) continue;
            List<Object> next = new ArrayList<Object>();
            for (Object node : nodes) {
                for (Object item : node instanceof List ? (List<?>) node : List.of(node)) {
                    if (item instanceof Map && ((Map<?, ?>) item).get(name) != null)
                        next.add(((Map<?, ?>) item).get(name));
                }
            }
            nodes = next;
        }
        return nodes;
    }

    /** Parses JSON text. */
    public static Object parse(String text) throws LoadException {
        int[] pos = { 0 };
        Object value = read(text, pos);
        skip(text, pos);
        if (pos[0] != text.length())
            throw ErrorFactory.create("JSON", "Unexpected character at {0} in the JSON text.", pos[0]);
        return value;
    }

    private static Object read(String s, int[] pos) throws LoadException {
        skip(s, pos);
        if (pos[0] >= s.length()) throw ErrorFactory.create("JSON", "The JSON text ends too early.");
        char c = s.charAt(pos[0]);
        if (c == '{') {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            pos[0]++;
            skip(s, pos);
            if (s.charAt(pos[0]) == '}') { pos[0]++; return map; }
            do {
                skip(s, pos);
                String name = (String) read(s, pos);
                skip(s, pos);
                expect(s, pos, ':');
                map.put(name, read(s, pos));
                skip(s, pos);
            } while (s.charAt(pos[0]++) == ',');
            if (s.charAt(pos[0] - 1) != '}') throw ErrorFactory.create("JSON", "Expected '}' at {0}.", pos[0] - 1);
            return map;
        }
        if (c == '[') {
            List<Object> list = new ArrayList<Object>();
            pos[0]++;
            skip(s, pos);
            if (s.charAt(pos[0]) == ']') { pos[0]++; return list; }
            do {
                list.add(read(s, pos));
                skip(s, pos);
            } while (s.charAt(pos[0]++) == ',');
            if (s.charAt(pos[0] - 1) != ']') throw ErrorFactory.create("JSON", "Expected ']' at {0}.", pos[0] - 1);
            return list;
        }
        if (c == '"') {
            StringBuilder sb = new StringBuilder();
            for (pos[0]++; s.charAt(pos[0]) != '"'; pos[0]++) {
                char ch = s.charAt(pos[0]);
                if (ch == '\\') {
                    ch = s.charAt(++pos[0]);
                    switch (ch) {
                        case 'n': ch = '\n'; break;
                        case 't': ch = '\t'; break;
                        case 'r': ch = '\r'; break;
                        case 'b': ch = '\b'; break;
                        case 'f': ch = '\f'; break;
                        case 'u': ch = (char) Integer.parseInt(s.substring(pos[0] + 1, pos[0] + 5), 16); pos[0] += 4; break;
                        default: break;
                    }
                }
                sb.append(ch);
            }
            pos[0]++;
            return sb.toString();
        }
        for (String word : new String[] { "true", "false", "null" }) {
            if (s.startsWith(word, pos[0])) {
                pos[0] += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = pos[0];
        while (pos[0] < s.length() && "+-.eE0123456789".indexOf(s.charAt(pos[0])) >= 0) pos[0]++;
        if (start == pos[0]) throw ErrorFactory.create("JSON", "Unexpected character at {0} in the JSON text.", start);
        return new BigDecimal(s.substring(start, pos[0]));
    }

    private static void skip(String s, int[] pos) {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
    }

    private static void expect(String s, int[] pos, char c) throws LoadException {
        if (s.charAt(pos[0]++) != c) throw ErrorFactory.create("JSON", "Expected '" + c + "' at {0}.", pos[0] - 1);
    }

    /** Writes a value (Map, List, String, Number, Boolean or null) as JSON text. */
    public static String write(Object value) {
        if (value == null) return "null";
        if (value instanceof String) return SchemaUtils.quote((String) value);
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (sb.length() > 1) sb.append(',');
                sb.append(SchemaUtils.quote(String.valueOf(e.getKey()))).append(':').append(write(e.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                if (sb.length() > 1) sb.append(',');
                sb.append(write(item));
            }
            return sb.append(']').toString();
        }
        return text(value);
    }
}
