package RalsaLin;

import java.util.ArrayList;
import java.util.List;

/** A WHERE condition: a comparison of a column with a value, or the AND of the conditions below it. */
public class QueryNode {
    private final String column;
    private final Operator operator;
    private final String value;
    private final List<QueryNode> children = new ArrayList<QueryNode>();

    public QueryNode(String column, Operator operator, String value) {
        this.column = column;
        this.operator = operator;
        this.value = value;
    }

    /** The AND of the conditions. */
    public QueryNode(List<QueryNode> children) {
        // An AND node has null column, operator and value, which is how it differs from a
        // comparison.
        this(null, null, null);
        // Copies the entries, so later changes to the caller's list do not reach this node.
        this.children.addAll(children);
    }

    public String getColumn() {
        return column;
    }

    public Operator getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }

    /**
     * The node's own list, so adding to it adds conditions.
     */
    public List<QueryNode> getChildren() {
        return children;
    }
}
