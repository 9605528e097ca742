package RalsaLin;

/**
 * What a reference field names: another field of the query.
 */
interface ReferenceTarget {
}
