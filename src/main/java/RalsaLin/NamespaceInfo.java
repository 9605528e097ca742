package RalsaLin;

/** One prefix-to-namespace mapping of an element, and whether its declaration was written. */
class NamespaceInfo {
    private final String prefix;
    private final String uri;
    private boolean written;

    NamespaceInfo(String prefix, String uri) {
        this.prefix = prefix;
        this.uri = uri;
    }

    /** The prefix. */
    String c() {
        return prefix;
    }

    /** The namespace uri. */
    String a() {
        return uri;
    }

    /** True if this maps to the given uri. */
    boolean a(String otherUri) {
        return uri.equals(otherUri);
    }

    /** True if the declaration was written. */
    boolean d() {
        return written;
    }

    /** Marks the declaration written or not. */
    void a(boolean value) {
        written = value;
    }
}
