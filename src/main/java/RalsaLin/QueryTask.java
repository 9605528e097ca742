package RalsaLin;

import java.util.List;

/**
 * A step run over a query source when its check says so.
 */
abstract class QueryTask {
    protected final TaskContext context;
    /**
     * The caller's list is kept, so errors added by a task show in it.
     */
    protected final List<Exception> errors;

    protected QueryTask(TaskType type, TaskContext context, List<Exception> errors) {
        this.context = context;
        this.errors = errors;
    }

    public abstract void apply(QuerySource source, ExecutionResult result);

    protected abstract boolean canApply(QuerySource source);

    // applies the task when it can; says whether it did
    public boolean run(QuerySource source, ExecutionResult result) {
        // apply runs only after canApply passed, so apply need not check again.
        if (!canApply(source)) {
            return false;
        }
        apply(source, result);
        return true;
    }

    // a source with more than one criterion
    protected boolean isSupported(QuerySource source) {
        // Zero or one criterion gives false.
        return source.getCriteria().size() > 1;
    }
}
