/*
 * Declares an empty package-private class with no fields or methods.
 */
package RalsaLin;

final class RuleContext {
}
