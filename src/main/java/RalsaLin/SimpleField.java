package RalsaLin;

/**
 * A field read from a table's column, the table belonging to an owner (schema).
 */
class SimpleField extends QueryField {
    private final String table;
    private final String owner;

    SimpleField(String name, String alias, String table, boolean aliasEnabled, String owner) {
        super(name, alias, aliasEnabled, null, null);
        this.table = table;
        this.owner = owner;
    }

    SimpleField(String name, String table, String owner) {
        this(name, null, table, false, owner);
    }

    String getTable() {
        return table;
    }

    String getOwner() {
        return owner;
    }
}
