package RalsaLin;

/** One prefix-to-namespace mapping of an element, and whether its declaration was written. */
class NamespaceInfo {
    private final String prefix;
    private final String uri;
    /**
     * Starts false; only setWritten changes it.
     */
    private boolean written;

    NamespaceInfo(String prefix, String uri) {
        this.prefix = prefix;
        this.uri = uri;
    }

    /** The prefix. */
    String getPrefix() {
        return prefix;
    }

    /** The namespace uri. */
    String getUri() {
        return uri;
    }

    /** True if this maps to the given uri. */
    boolean hasUri(String otherUri) {
        // An exact, case-sensitive comparison; uri must not be null.
        return uri.equals(otherUri);
    }

    /** True if the declaration was written. */
    boolean isWritten() {
        return written;
    }

    /** Marks the declaration written or not. */
    void setWritten(boolean value) {
        written = value;
    }
}
