package RalsaLin;

import java.util.List;

/**
 * Copies a table's constant columns into the target table; a column the target already has keeps its value.
 */
final class ColumnCopier {
    ColumnCopier(ColumnCopier parent, List<Exception> errors) {
    }

    void copy(TableDefinition table, SourceInfo source, TargetTable destination) {
        // putIfAbsent leaves a column the target already holds as it is. Each other constant
        // column is added.
        table.getConstantColumns().forEach(destination::putIfAbsent);
    }
}
