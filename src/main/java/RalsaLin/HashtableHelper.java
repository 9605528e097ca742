package RalsaLin;

import java.util.Hashtable;

/** Null-safe Hashtable access: a null key reads null, a null value removes. */
public class HashtableHelper {
    public static void put(Hashtable table, Object key, Object value) {
        // Hashtable throws on a null key or value, so a null key is ignored instead of stored.
        if (key == null) {
            return;
        }
        if (value == null) {
            table.remove(key);
        } else {
            table.put(key, value);
        }
    }

    public static Object get(Hashtable table, Object key) {
        return key == null ? null : table.get(key);
    }
}
