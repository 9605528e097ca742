package RalsaLin;

import java.util.Map;
import java.util.TreeMap;

/** An EDI connection's settings by option name (any case); unset ones read as "". */
public class ConnectionConfig {
	private final Map<String, String> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

	public String get(String name) {
		// An unset option and one set to "" read the same. A name set to null reads as null.
		return settings.getOrDefault(name, "");
	}

	public void set(String name, String value) {
		settings.put(name, value);
	}
}
