package RalsaLin;

import java.util.List;

/**
 * Combines the criteria of a query source into one condition (AND), which becomes the source's
 * only criterion and the result's criteria.
 */
final class CriteriaCombiner {
    CriteriaCombiner(CriteriaCombiner parent, TaskContext context, QuerySource source) {
    }

    void combine(QuerySource source, List<Exception> errors, ExecutionResult result) {
        // Parentheses keep an OR inside one criterion in its scope: a, b gives "(a) AND (b)". An
        // empty list gives "()".
        String combined = "(" + String.join(") AND (", source.getCriteria()) + ")";
        // Clearing must come after the join, which reads this same list.
        source.getCriteria().clear();
        source.getCriteria().add(combined);
        result.setCriteria(combined);
    }
}
