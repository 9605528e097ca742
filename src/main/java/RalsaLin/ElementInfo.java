package RalsaLin;

import java.util.ArrayList;
import java.util.List;

/** An open element of the writer: its name, its namespace mappings, and whether it has content. */
class ElementInfo {
    private final String prefix;
    private final String name;
    /** True once content was written inside the element. */
    boolean d;
    /** The namespace mappings declared on the element. */
    final List<NamespaceInfo> e = new ArrayList<>();

    /** The namespace itself is recorded through the mappings that the writer adds. */
    ElementInfo(String prefix, String name, String namespaceUri) {
        this.prefix = prefix;
        this.name = name;
    }

    /** The qualified name. */
    String a() {
        return prefix.length() > 0 ? prefix + ":" + name : name;
    }

    /** The latest mapping of the prefix on this element, or null. */
    NamespaceInfo a(String mappedPrefix) {
        for (int i = e.size() - 1; i >= 0; i--) {
            if (e.get(i).c().equals(mappedPrefix)) {
                return e.get(i);
            }
        }
        return null;
    }

    /** Adds a mapping of the prefix to the uri. */
    NamespaceInfo a(String mappedPrefix, String uri) {
        NamespaceInfo info = new NamespaceInfo(mappedPrefix, uri);
        e.add(info);
        return info;
    }
}
