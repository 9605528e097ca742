package RalsaLin;

/**
 * A field that refers to another one by name (an alias in ORDER BY, say); its value is the target.
 */
final class ReferenceField extends QueryField {
    ReferenceField(String name, ReferenceTarget target, boolean hasAlias) {
        // When shown, the alias is the name itself; the type is null.
        super(name, hasAlias ? name : null, hasAlias, null, target);
    }
}
