package RalsaLin;

/** Base of the placeholders. */
class PlaceholderBase {
}
