/*
 * Plain holder pairing a column name with its ColumnType, both public mutable fields.
 */
package RalsaLin;

final class ColumnEntry {
    public String name;
    public ColumnType type;
}
