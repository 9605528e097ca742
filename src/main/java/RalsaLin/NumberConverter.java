/*
 * Static converters for SQL argument objects that return the caller's default when the value is
 * null.
 */
package RalsaLin;

/** Converts SQL argument values; null gives the default. */
public class NumberConverter {
    public static double toDouble(Object value, double defaultValue) {
        if (value == null)
            return defaultValue;
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        // Other objects are parsed from their trimmed text, so " 12 " gives 12.0.
        return Double.parseDouble(value.toString().trim());
    }

    public static int toInt(Object value, int defaultValue) {
        // Truncates toward zero, so "3.9" gives 3.
        return (int) toDouble(value, defaultValue);
    }

    public static String asString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }
}
