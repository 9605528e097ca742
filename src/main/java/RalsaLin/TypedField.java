package RalsaLin;

/**
 * A field of an explicit type (a cast or a parameter), with an optional value.
 */
final class TypedField extends QueryField {
    TypedField(FieldType type, String name, String alias, Object value, boolean aliasEnabled) {
        super(name, alias, aliasEnabled, type, value);
    }

    TypedField(FieldType type, String name) {
        this(type, name, null, null, false);
    }
}
