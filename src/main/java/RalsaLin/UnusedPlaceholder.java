/*
 * A package-private subclass of PlaceholderBase that declares no members of its own.
 */
package RalsaLin;

class UnusedPlaceholder extends PlaceholderBase {

}
