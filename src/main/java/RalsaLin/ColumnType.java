package RalsaLin;

/** The type of a ColumnEntry. */
class ColumnType {
}
