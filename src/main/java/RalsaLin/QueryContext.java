package RalsaLin;

/**
 * What a date-range function is evaluated in: its date formatter.
 */
public class QueryContext {
    /**
     * Fixed at construction; every call to getDateFormatter returns this same formatter.
     */
    private final DateFormatter dateFormatter;

    /** datePattern: the DateTimeFormatter pattern of the date-time text, e.g. "yyyy-MM-dd HH:mm:ss". */
    public QueryContext(String datePattern) {
        dateFormatter = new DateFormatter(datePattern);
    }

    public DateFormatter getDateFormatter() {
        return dateFormatter;
    }

    public static class DateFormatter {
        private final String pattern;

        DateFormatter(String pattern) {
            this.pattern = pattern;
        }

        /**
         * The value formats itself with the pattern given when the context was built.
         */
        public String format(DateValue value) {
            return value.format(pattern);
        }
    }
}
