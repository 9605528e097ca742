package RalsaLin;

import java.util.List;

/**
 * A step over a source table's columns into a target table, run when its check says so.
 */
abstract class ColumnProcessor {
    protected final SourceInfo source;
    protected final List<Exception> errors;

    protected ColumnProcessor(ProcessorType type, SourceInfo source, List<Exception> errors) {
        this.source = source;
        this.errors = errors;
    }

    public abstract void process(TableInfo sourceTable, TargetTable destination);

    protected abstract boolean isApplicable(TableInfo table);

    // processes the table when applicable; says whether it did
    public boolean run(TableInfo sourceTable, TargetTable destination) {
        // When not applicable, process is not called at all, and the caller learns this from
        // false.
        if (!isApplicable(sourceTable)) {
            return false;
        }
        process(sourceTable, destination);
        return true;
    }

    // a table that defines its columns
    protected boolean isSupported(TableInfo table) {
        // False for null, because instanceof is false for null.
        return table instanceof TableDefinition;
    }
}
