package RalsaLin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A table with its constant columns: columns whose value is fixed (name to value).
 */
final class TableDefinition extends TableInfo {
    private final Map<String, Object> constantColumns = new LinkedHashMap<>();

    Map<String, Object> getConstantColumns() {
        return constantColumns;
    }
}
