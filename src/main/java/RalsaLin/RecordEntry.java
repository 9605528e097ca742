package RalsaLin;

/** An entry of a record held by a ResultHolder. */
class RecordEntry {
}
