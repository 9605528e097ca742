/*
 * Annotates table references and qualified names in a parse tree. appliesTo selects those nodes,
 * and apply passes the whole root to a TableNameAnnotator built from the rule's query info, along
 * with the shared exception list and context.
 */
package RalsaLin;

import java.util.List;

/**
 * This rule annotates table names in the parse tree.
 */
final class AnnotateTableNameRule extends TreeRule {

	public AnnotateTableNameRule(QueryInfo iq, List<Exception> collectedExceptions) {
		super(RuleType.AnnotateTableName, iq,collectedExceptions);
	}

	@Override
	public void apply(ParseNode rootNode, RuleContext context) {
		TableNameAnnotator worker = new TableNameAnnotator(null, queryInfo);
		worker.annotate(rootNode, collectedExceptions, context);
	}
	
	@Override
	protected boolean appliesTo(ParseNode node) {
		return isTableReference(node) || isQualifiedName(node);
	}
}
