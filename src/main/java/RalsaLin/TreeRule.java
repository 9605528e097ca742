package RalsaLin;

import java.util.List;

/**
 * A rewriting rule over a parse tree: it is applied to the tree when some node of it matches.
 */
abstract class TreeRule {
    protected final QueryInfo queryInfo;
    protected final List<Exception> collectedExceptions;

    protected TreeRule(RuleType type, QueryInfo queryInfo, List<Exception> collectedExceptions) {
        this.queryInfo = queryInfo;
        this.collectedExceptions = collectedExceptions;
    }

    public abstract void apply(ParseNode rootNode, RuleContext context);

    protected abstract boolean appliesTo(ParseNode node);

    // applies the rule when a node of the tree matches; says whether it did
    public boolean run(ParseNode rootNode, RuleContext context) {
        if (!matches(rootNode)) {
            return false;
        }
        apply(rootNode, context);
        return true;
    }

    private boolean matches(ParseNode node) {
        if (appliesTo(node)) {
            return true;
        }
        for (ParseNode child : node.getChildren()) {
            if (matches(child)) {
                return true;
            }
        }
        return false;
    }

    protected static boolean isTableReference(ParseNode node) {
        return node.getKind() == ParseNode.Kind.TABLE_REFERENCE;
    }

    protected static boolean isQualifiedName(ParseNode node) {
        return node.getKind() == ParseNode.Kind.QUALIFIED_NAME;
    }
}
