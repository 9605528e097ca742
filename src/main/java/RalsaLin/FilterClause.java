/*
 * Declares an empty final class that has no state and no behaviour.
 */
package RalsaLin;

final class FilterClause {
}
