package RalsaLin;

/** The string helpers (OAuthUtils and TextUtil are this class). */
public class SchemaUtils {
    /** Quotes a string as a JSON string, escaping quotes, backslashes and control characters. */
    public static String quote(String value) {
        return escapeJson(value, true);
    }

    /** Escapes a string for a JSON string literal; with quote, also puts it in double quotes. */
    public static String escapeJson(String value, boolean quote) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        if (quote) sb.append('"');
        for (char c : value.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        if (quote) sb.append('"');
        return sb.toString();
    }

    /** Replaces each {i} in the pattern with the i-th argument. */
    public static String format(String pattern, Object... args) {
        String result = pattern;
        for (int i = 0; args != null && i < args.length; i++)
            result = result.replace("{" + i + "}", String.valueOf(args[i]));
        return result;
    }

    /** True for null or "". */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** The value, or the default when the value is null or empty. */
    public static String defaultIfEmpty(String value, String defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }

    /** Compares ignoring case; two nulls are equal. */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
