package RalsaLin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads a table's layout ("ContactsInternal.rsd"): a JSON list of its members (columns and
 * inputs), each an object of info:* and other:* attributes, from the library's resources
 * (RalsaLin/layouts/). The table-level attributes are ApiResourceDefinitions' entry of the same
 * name, which a layout must have.
 */
public class LayoutReader {
    public LayoutReader(LoadContext context, String location) {
    }

    /** The parsed members of a layout. */
    public List<?> read(String layout) throws LoadException {
        // The .rsd suffix is dropped to find the definition: ContactsInternal.rsd looks up
        // ContactsInternal.
        Hashtable<String, String> definition = ApiResourceDefinitions.getDefinition(layout.replaceFirst("\\.rsd$", ""));
        if (definition == null)
            throw ErrorFactory.create(layout, "No resource is defined for the layout {0}.", layout);
        // The file is found by the definition's title, not the layout name. The path is relative
        // to this class's package, RalsaLin/layouts/.
        try (InputStream in = LayoutReader.class.getResourceAsStream("layouts/" + definition.get("title") + ".rsd")) {
            if (in == null) throw ErrorFactory.create(layout, "The layout {0} was not found.", layout);
            // The file must hold a JSON array; anything else fails this cast with
            // ClassCastException.
            return (List<?>) JsonNode.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Read and close failures are both wrapped.
            throw ErrorFactory.wrap(e);
        }
    }

    /** Each member flattened: a list attribute such as info:value becomes info:value_0, info:value_1, ... */
    public List<JsonNode> getMembers(List<?> members) {
        List<JsonNode> nodes = new ArrayList<JsonNode>();
        for (Object member : members) {
            JsonNode node = new JsonNode();
            node.flatten(member, "", '_');
            nodes.add(node);
        }
        return nodes;
    }
}
