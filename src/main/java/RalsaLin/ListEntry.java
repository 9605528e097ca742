package RalsaLin;

/** An entry of an ItemList. */
class ListEntry {
}
