package RalsaLin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A parsed JSON text whose values are read by a path: $ the root, .name a member, [i] an array item. */
public class JsonDocument {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * A step is .name (up to the next dot or bracket) or [digits]: $.a[2].b gives .a, [2], .b.
     */
    private static final Pattern STEP = Pattern.compile("\\.([^.\\[]+)|\\[(\\d+)\\]");
    private final JsonNode root;

    private JsonDocument(JsonNode root) {
        this.root = root;
    }

    public static JsonDocument parse(String text) throws IOException {
        return new JsonDocument(MAPPER.readTree(text));
    }

    public static JsonDocument parse(AppendingWriter writer) throws IOException {
        return parse(writer.toString());
    }

    /** The value at the path: text for a scalar, JSON text for an object or array, null when absent. */
    public Object extract(String path) {
        if (!path.startsWith("$"))
            throw new IllegalArgumentException("Invalid JSON path: " + path);
        JsonNode node = root;
        Matcher m = STEP.matcher(path);
        // Each step must begin exactly where the previous one ended, so $x or $.a]b is an invalid
        // path.
        for (int at = 1; at < path.length(); at = m.end()) {
            if (!m.find(at) || m.start() != at)
                throw new IllegalArgumentException("Invalid JSON path: " + path);
            // After a miss node stays null, but the rest of the path is still checked. An index
            // beyond int range throws NumberFormatException.
            if (node != null)
                node = m.group(1) != null ? node.get(m.group(1)) : node.get(Integer.parseInt(m.group(2)));
        }
        // A JSON null reads as null, like a missing member.
        if (node == null || node.isNull())
            return null;
        // asText drops the quotes: "x" gives x, 5 gives 5. Objects and arrays come back as compact
        // JSON.
        return node.isValueNode() ? node.asText() : node.toString();
    }
}
