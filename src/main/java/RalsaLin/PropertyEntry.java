package RalsaLin;

/** One name=value pair of a property string. */
final class PropertyEntry {
    /**
     * The name is a public field, while the value is read through getValue.
     */
    public final String name;
    private final String value;

    PropertyEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    String getValue() {
        return value;
    }
}
