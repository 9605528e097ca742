package RalsaLin;

/**
 * A constant value (a date range's bound, say) under an alias.
 */
final class ConstantField extends QueryField {
    ConstantField(String alias, DateResult value) {
        super(alias, alias, alias != null, null, value);
    }
}
