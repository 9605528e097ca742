package RalsaLin;

/** A typed constant: the start or end of a date range as text. */
public class DateResult {
    private final DataType type;
    private final String value;

    public DateResult(DataType type, String value) {
        this.type = type;
        // The value stays text, and type tells how it is to be read.
        this.value = value;
    }

    public DataType getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
