/*
 * An immutable ORDER BY term pairing a column name with its sort direction, both fixed by the
 * constructor.
 */
package RalsaLin;

/** One ORDER BY column and its direction. */
public class OrderByTerm {
    private final String columnName;
    private final SortDirection direction;

    public OrderByTerm(String columnName, SortDirection direction) {
        this.columnName = columnName;
        this.direction = direction;
    }

    public String getColumnName() {
        return columnName;
    }

    public SortDirection getDirection() {
        return direction;
    }
}
