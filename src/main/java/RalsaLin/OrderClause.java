/*
 * An empty, final, package-private class that declares no members.
 */
package RalsaLin;

final class OrderClause {
}
