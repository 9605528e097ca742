package RalsaLin;

import java.util.LinkedHashMap;

/**
 * The table being written: its columns by name, with their values.
 */
final class TargetTable extends LinkedHashMap<String, Object> {
}
