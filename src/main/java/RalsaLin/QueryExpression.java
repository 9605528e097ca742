package RalsaLin;

/**
 * A query: a SELECT or a join of queries, with the table it reads and its LIMIT.
 */
abstract class QueryExpression extends SqlNode {
    private TableInfo source;
    private Integer limit;

    /** The table the query reads, as the catalogue lists it. */
    TableInfo getSource() {
        return source;
    }

    void setSource(TableInfo source) {
        this.source = source;
    }

    /**
     * Throws NullPointerException when no source has been set.
     */
    String getEntityName() {
        return source.getName();
    }

    /** The LIMIT, null when the query has none. */
    Integer getLimitClause() {
        return limit;
    }

    /**
     * Unboxes the limit, so this throws NullPointerException when there is none; check
     * getLimitClause first.
     */
    int getLimitValue() {
        return limit;
    }

    void setLimit(Integer limit) {
        this.limit = limit;
    }
}
