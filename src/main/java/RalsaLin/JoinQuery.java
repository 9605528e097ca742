/*
 * Holds the two query expressions a join combines, set once at construction and only read back
 * afterwards.
 */
package RalsaLin;

final class JoinQuery extends QueryExpression {
    private final QueryExpression left;
    private final QueryExpression right;

    JoinQuery(QueryExpression left, QueryExpression right) {
        this.left = left;
        this.right = right;
    }

    QueryExpression getLeft() {
        return left;
    }

    QueryExpression getRight() {
        return right;
    }
}
