package RalsaLin;

/**
 * A table column field that knows whether the column is a key.
 */
final class ColumnField extends SimpleField {
    private final boolean key;

    ColumnField(String name, String alias, String table, boolean aliasEnabled, String owner, boolean key) {
        super(name, alias, table, aliasEnabled, owner);
        this.key = key;
    }

    /**
     * Builds the field with no alias and aliasing off. The key flag is kept as given.
     */
    ColumnField(String name, String table, String owner, boolean key) {
        this(name, null, table, false, owner, key);
    }

    boolean isKey() {
        return key;
    }
}
