package RalsaLin;

/** One configuration string handed to a component: "Name" reads a setting, "Name=Value" sets one. */
public class Option {
    private final String name;
    private final String value;

    public Option(String config) {
        int eq = config.indexOf('=');
        // Split at the first '=': "A=b=c" gives name "A" and value "b=c". The name is trimmed, the
        // value is not.
        name = (eq < 0 ? config : config.substring(0, eq)).trim();
        value = eq < 0 ? null : config.substring(eq + 1);
    }

    public boolean is(String optionName) {
        return name.equalsIgnoreCase(optionName);
    }

    /** True when the option reads its setting (no value given). */
    public boolean isGet() {
        return value == null;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean getBooleanValue() {
        // Anything but "true" (any case, trimmed) is false, including a missing value.
        return "true".equalsIgnoreCase(value != null ? value.trim() : null);
    }

    public int getInt() {
        // Needs a value: a bare "Name" or non-numeric text throws.
        return Integer.parseInt(value.trim());
    }
}
