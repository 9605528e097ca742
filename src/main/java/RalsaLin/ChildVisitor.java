/*
 * Walks one level of a SQL node tree, handing every child to the parent visitor with the qualifier
 * and visit state fixed at construction.
 */
package RalsaLin;

import java.util.List;

/**
 * Hands each child of a node to the parent visitor.
 */
final class ChildVisitor extends ExpressionVisitor {
    private final NameQualifier qualifier;
    private final VisitState visitState;

    ChildVisitor(ExpressionVisitor parent, List<Exception> errors, NameQualifier qualifier, VisitState visitState) {
        super(parent, errors);
        this.qualifier = qualifier;
        this.visitState = visitState;
    }

    /**
     * Uses the stored qualifier and state for each child, not any passed in later.
     */
    void visit(SqlNode node) throws Exception {
        for (SqlNode child : node.getChildren()) {
            visitNode(child, qualifier, visitState);
        }
    }

    @Override
    public void visitNode(SqlNode node, NameQualifier qualifier, VisitState visitState) throws Exception {
        parent.visitNode(node, qualifier, visitState);
    }
}
