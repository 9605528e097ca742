package RalsaLin;

/** A part of a record held by a ResultHolder. */
class RecordPart {
}
