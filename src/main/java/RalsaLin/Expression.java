package RalsaLin;

/** One side of a condition: a column (value is then its name) or a literal value. */
public class Expression {
    /**
     * column is null for a literal, and value then holds the literal's text.
     */
    public final ColumnInfo column;
    public final String value;

    public Expression(ColumnInfo column, String value) {
        this.column = column;
        this.value = value;
    }
}
