/*
 * Abstract visitor over SqlNode. Subclasses implement visitNode and reach the enclosing visitor
 * through parent, and the error list given at construction through errors.
 */
package RalsaLin;

import java.util.List;

abstract class ExpressionVisitor {
    protected final ExpressionVisitor parent;
    protected final List<Exception> errors;

    protected ExpressionVisitor(ExpressionVisitor parent, List<Exception> errors) {
        this.parent = parent;
        this.errors = errors;
    }

    public abstract void visitNode(SqlNode node, NameQualifier qualifier, VisitState visitState) throws Exception;
}
