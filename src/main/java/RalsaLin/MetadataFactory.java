package RalsaLin;

import java.util.ArrayList;
import java.util.List;

/** Loads the module and columns of a table and names operations (VersionChecks is this class). */
public class MetadataFactory {
    /** The name=value pairs of a "name=value;name=value" property string, names and values trimmed. */
    public static List<PropertyEntry> parse(String properties) {
        List<PropertyEntry> entries = new ArrayList<>();
        for (String pair : SchemaUtils.split(properties, ";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                entries.add(new PropertyEntry(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim()));
            }
        }
        return entries;
    }
}
