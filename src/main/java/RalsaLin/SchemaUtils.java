package RalsaLin;

import java.util.Locale;

/** The string helpers. */
public class SchemaUtils {
    /** Quotes a string as a JSON string, escaping quotes, backslashes and control characters. */
    public static String quote(String value) {
        return escapeJson(value, true);
    }

    /** Escapes a string for a JSON string literal; with quote, also puts it in double quotes. */
    public static String escapeJson(String value, boolean quote) {
        // A null value throws NullPointerException; the extra 2 leaves room for the quotes.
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
                    // Other characters below 0x20 become a backslash, u and four hex digits, e.g.
                    // 0x1f gives 001f after the u; everything from 0x20 up, non-ASCII included,
                    // passes unchanged.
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
        // Indexes are replaced in order, every occurrence each; text put in for {0} that holds {1}
        // is replaced in turn, e.g. "{0}" with "{1}", "x" gives "x". A null argument becomes
        // "null"; null args leaves the pattern as it is.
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

    /** s starts with prefix (false for null s). */
    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        // A null prefix throws; a prefix longer than s gives false.
        return s != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /** s ends with suffix (false for null s). */
    public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
        // An empty suffix matches any non-null s.
        return s != null && s.length() >= suffix.length()
            && s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /** The parts of s between the separator (taken literally); none for null. */
    public static String[] split(String s, String separator) {
        // The separator is quoted so characters such as '.' or '|' match literally. Trailing empty
        // parts are dropped, e.g. "a,b,," gives a and b; "" gives one empty part.
        return s == null ? new String[0] : s.split(java.util.regex.Pattern.quote(separator));
    }

    public static String bytesToString(byte[] bytes, String charset) throws java.io.UnsupportedEncodingException {
        // An unknown charset name throws UnsupportedEncodingException.
        return new String(bytes, charset);
    }

    public static byte[] stringToBytes(String s, String charset) throws java.io.UnsupportedEncodingException {
        return s.getBytes(charset);
    }

    public static String toBase64(byte[] bytes) {
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }

    public static byte[] fromBase64(String text) {
        // Surrounding white space is trimmed first; a line break or other character outside the
        // Base64 alphabet inside throws IllegalArgumentException.
        return java.util.Base64.getDecoder().decode(text.trim());
    }

    /** The directory part of a path ("" for a name without one). */
    public static String getDirectoryName(String path) {
        // Both '/' and '\' count as separators, e.g. "a\b/c" gives "a\b"; a path ending in a
        // separator gives all before it.
        int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return slash < 0 ? "" : path.substring(0, slash);
    }

    public static String combinePath(String directory, String name) {
        // Joined with the platform's separator.
        return java.nio.file.Paths.get(directory, name).toString();
    }

    public static boolean fileExists(String path) {
        return new java.io.File(path).exists();
    }

    public static void deleteFile(String path) throws java.io.IOException {
        // A missing file is not an error.
        java.nio.file.Files.deleteIfExists(java.nio.file.Paths.get(path));
    }

    /** "true" or "false" in any case, else the default. */
    public static boolean toBoolean(String value, boolean defaultValue) {
        // Not trimmed: " true", "yes", "1" and null all give the default.
        return "true".equalsIgnoreCase(value) || (!"false".equalsIgnoreCase(value) && defaultValue);
    }

    /** The number in value, or the default when it is empty or no number. */
    public static int parseInt(String value, int defaultValue) {
        try {
            // Trimmed first; null, overflow and non-digits all end in a RuntimeException and so
            // give the default.
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /** Decodes a URL-encoded value (null stays null); a malformed escape is an error. */
    public static String urlDecode(String value) throws LoadException {
        try {
            // A '+' decodes to a space.
            return value == null ? null : java.net.URLDecoder.decode(value, java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw ErrorFactory.create("URL", "The value {0} cannot be URL-decoded: {1}", value, e.getMessage());
        }
    }

    /** URL-encodes a value (UTF-8). */
    public static String encode(String value) {
        // A space becomes '+', not %20; a null value throws.
        return java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The comma-separated items of both lists, each once, in order. */
    public static String mergeLists(String first, String second) {
        // The set keeps first-seen order and drops exact duplicates, e.g. "a, b" and "b,c" give
        // "a,b,c"; null or empty lists add nothing.
        java.util.LinkedHashSet<String> items = new java.util.LinkedHashSet<String>();
        for (String list : new String[] { first, second })
            for (String item : defaultIfEmpty(list, "").split(","))
                if (!item.trim().isEmpty()) items.add(item.trim());
        return String.join(",", items);
    }

    /**
     * The entries whose names start with the pattern's text before its "*" (in any case), each
     * under the rest of its name: "param:*" turns param:state into state.
     */
    public static java.util.Hashtable<String, String> filterKeys(java.util.Map<String, String> values, String pattern) {
        // A pattern without '*' throws StringIndexOutOfBoundsException; text after the '*' is
        // ignored.
        String prefix = pattern.substring(0, pattern.indexOf('*'));
        java.util.Hashtable<String, String> found = new java.util.Hashtable<String, String>();
        for (java.util.Map.Entry<String, String> e : values.entrySet())
            if (startsWith(e.getKey(), prefix, true))
                found.put(e.getKey().substring(prefix.length()), e.getValue());
        return found;
    }

    /**
     * A name's index is its code, so the order must stay as it is.
     */
    private static final String[] CERT_STORE_TYPES = { "USER", "MACHINE", "PFXFILE", "PFXBLOB", "JKSFILE",
            "JKSBLOB", "PEMKEY_FILE", "PEMKEY_BLOB", "PUBLIC_KEY_FILE", "PUBLIC_KEY_BLOB", "SSHPUBLIC_KEY_BLOB",
            "P7BFILE", "P7BBLOB", "SSHPUBLIC_KEY_FILE", "PPKFILE", "PPKBLOB", "XMLFILE", "XMLBLOB", "JWKFILE",
            "JWKBLOB", "SECURITY_KEY", "BCFKSFILE", "BCFKSBLOB", "PKCS11" };

    /** The code of a certificate store type name (USER 0, PFXFILE 2, ..., AUTO 99); -1 for none or another. */
    public static int parseCertStoreType(String name) {
        // 99 lies outside the array's indexes; a null name ends at -1.
        if ("AUTO".equalsIgnoreCase(name)) return 99;
        for (int i = 0; i < CERT_STORE_TYPES.length; i++)
            if (CERT_STORE_TYPES[i].equalsIgnoreCase(name)) return i;
        return -1;
    }

    /** The values with surrounding white space removed. */
    public static String[] trimAll(String[] values) {
        String[] trimmed = new String[values.length];
        for (int i = 0; i < values.length; i++)
            trimmed[i] = values[i].trim();
        return trimmed;
    }

    /** A column name as parameters are keyed: trimmed and in lower case. */
    public static String normalizeName(String name) {
        // Locale.ROOT gives the same result whatever the default locale.
        return name.trim().toLowerCase(Locale.ROOT);
    }

    /** A LIKE pattern's text as sent to the API: the SQL quotes doubled inside it made single. */
    public static String normalize(String value) {
        // e.g. it''s becomes it's; a single quote stays as it is.
        return value.replace("''", "'");
    }

    public static boolean contains(String value, String part, boolean ignoreCase) {
        // Both sides are lower-cased in Locale.ROOT; a null part throws.
        return value != null && (ignoreCase ? value.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT)) : value.contains(part));
    }

    /** Replaces every occurrence of target; null stays null. */
    public static String replace(String value, String target, String replacement) {
        // A null target or replacement throws.
        return value == null ? null : value.replace(target, replacement);
    }

    /** Whether the values hold the value. */
    public static boolean arrayContains(String[] values, String value, boolean ignoreCase) {
        for (String v : values)
            if (ignoreCase ? v.equalsIgnoreCase(value) : v.equals(value)) return true;
        return false;
    }
}
