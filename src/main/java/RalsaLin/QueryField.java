package RalsaLin;

/**
 * A field of a query: its name, its alias (shown when hasAlias), its type and its value.
 */
abstract class QueryField implements ReferenceTarget {
    private final String name;
    private final String alias;
    private final boolean hasAlias;
    private final FieldType type;
    private final Object value;

    /**
     * alias is kept even when hasAlias is false; hasAlias alone decides whether it is shown.
     */
    QueryField(String name, String alias, boolean hasAlias, FieldType type, Object value) {
        this.name = name;
        this.alias = alias;
        this.hasAlias = hasAlias;
        this.type = type;
        this.value = value;
    }

    String getName() {
        return name;
    }

    String getAlias() {
        return alias;
    }

    boolean hasAlias() {
        return hasAlias;
    }

    FieldType getType() {
        return type;
    }

    /**
     * For a ReferenceField this is its ReferenceTarget.
     */
    Object getValue() {
        return value;
    }
}
