package RalsaLin;

/**
 * The NULL literal of a given type.
 */
final class NullField extends QueryField {
    NullField(FieldType type) {
        // Every argument but the type is null or false.
        super(null, null, false, type, null);
    }
}
