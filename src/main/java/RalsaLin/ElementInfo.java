package RalsaLin;

import java.util.ArrayList;
import java.util.List;

/** An open element of the writer: its name, its namespace mappings, and whether it has content. */
class ElementInfo {
    private final String prefix;
    private final String name;
    /** True once content was written inside the element. */
    boolean hasContent;
    /** The namespace mappings declared on the element. */
    final List<NamespaceInfo> namespaces = new ArrayList<>();

    /** The namespace itself is recorded through the mappings that the writer adds. */
    ElementInfo(String prefix, String name, String namespaceUri) {
        this.prefix = prefix;
        this.name = name;
    }

    /** The qualified name. */
    String getQualifiedName() {
        // An empty prefix gives the bare name with no leading colon; prefix must not be null.
        return prefix.length() > 0 ? prefix + ":" + name : name;
    }

    /** The latest mapping of the prefix on this element, or null. */
    NamespaceInfo findNamespace(String mappedPrefix) {
        // The search runs from the end, so a later mapping of the same prefix wins over an earlier
        // one.
        for (int i = namespaces.size() - 1; i >= 0; i--) {
            if (namespaces.get(i).getPrefix().equals(mappedPrefix)) {
                return namespaces.get(i);
            }
        }
        return null;
    }

    /** Adds a mapping of the prefix to the uri. */
    NamespaceInfo addNamespace(String mappedPrefix, String uri) {
        // Duplicates are not rejected; a second mapping of a prefix is appended, and findNamespace
        // then returns it.
        NamespaceInfo info = new NamespaceInfo(mappedPrefix, uri);
        namespaces.add(info);
        return info;
    }
}
