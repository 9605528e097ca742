package RalsaLin;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the component engines: keeps the settings that a wrapper sets and answers its
 * configuration strings ("Name" reads a setting, "Name=Value" sets one and returns "").
 * The settings set while {@code initializing} is true are the engine's settings, with their
 * defaults; afterwards only those can be set, in the type of their default.
 */
public class ComponentEngine {
    public boolean initializing;

    /**
     * Names match in any case, so "timeout" and "Timeout" are one setting.
     */
    private final Map<String, Object> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public String config(String text) {
        Option option = new Option(text);
        Object current = settings.get(option.getName());
        if (option.isGet()) {
            // A name that was never set has no value to read.
            if (current == null)
                throw new XmlException("Unknown setting: " + option.getName());
            // byte[] settings read back as UTF-8 text. All others use toString.
            return current instanceof byte[] ? new String((byte[]) current, StandardCharsets.UTF_8) : current.toString();
        }
        try {
            set(option.getName(), current instanceof Boolean ? option.getBooleanValue()
                    : current instanceof Integer ? option.getInt()
                    : current instanceof byte[] ? option.getValue().getBytes(StandardCharsets.UTF_8)
                    : option.getValue());
        } catch (NumberFormatException e) {
            // Text that is not a number for an Integer setting becomes an XmlException naming the
            // setting.
            throw new XmlException("Not a number for " + option.getName() + ": " + option.getValue());
        }
        return "";
    }

    protected void set(String name, Object value) {
        // After initialization, only the names set during it are accepted. The value's type is not
        // checked here.
        if (!initializing && !settings.containsKey(name))
            throw new XmlException("Unknown setting: " + name);
        settings.put(name, value);
    }

    /** Keeps what the wrapper hands on, one line a part, readable as the setting {@code name}. */
    protected void keep(String name, Object part) {
        // Unlike set, this works whether or not initializing is true. For example, "a" then "b"
        // reads as "a\nb".
        settings.merge(name, part.toString(), (kept, added) -> kept.toString().isEmpty() ? added : kept + "\n" + added);
    }

    public void setEnabled(boolean value) { set("Enabled", value); }

    public void setMode(int value) { set("Mode", value); }

    public void setName(String value) { set("Name", value); }

    public void setPath(String value) { set("Path", value); }

    public void setTimeout(int value) { set("Timeout", value); }

    public void setOverwrite(boolean value) { set("Overwrite", value); }

    public void setPassword(String value) { set("Password", value); }

    public void setComment(String value) { set("Comment", value); }

    public void setData(byte[] value) { set("Data", value); }

    public void setOffset(int value) { set("Offset", value); }
}
