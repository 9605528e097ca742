package RalsaLin;

import java.util.ArrayList;
import java.util.List;

/** A statement as the API requests see it: its WHERE conditions and ORDER BY terms. */
public class QueryStatement {
    private final QueryNode root;
    private final List<OrderByTerm> orderBy = new ArrayList<OrderByTerm>();

    /**
     * root may be null for a statement without WHERE conditions.
     */
    public QueryStatement(QueryNode root) {
        this.root = root;
    }

    /** The WHERE conditions, or null. */
    public QueryNode getRoot() {
        return root;
    }

    /**
     * Returns the list itself, so ORDER BY terms are added through it.
     */
    public List<OrderByTerm> getOrderBy() {
        return orderBy;
    }

    /** Ends the statement's use; it holds nothing to release. */
    public void close() {
    }
}
