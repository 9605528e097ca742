package RalsaLin;

/**
 * A table of the catalogue.
 */
class TableInfo {
}
