/*
 * Creates a CombineCriteria query task that runs a new CriteriaCombiner over the source, handing
 * it the shared errors list and result; it applies only to sources that isSupported accepts.
 */
package RalsaLin;

import java.util.List;

final class CombineCriteriaTask extends QueryTask {

	public CombineCriteriaTask(TaskContext context, List<Exception> errors) {
		super( TaskType.CombineCriteria, context, errors );
	}

	@Override
	public void apply(QuerySource source, ExecutionResult result) {
		new CriteriaCombiner(null, context, source).combine(source, errors, result);
	}

	@Override
	protected boolean canApply(QuerySource source) {
		return isSupported(source);
	}

}
