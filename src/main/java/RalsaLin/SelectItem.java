package RalsaLin;

/**
 * One item of a select list; its link leads to the next item.
 * A list item holds child items, a query item is any other (it may hold a subquery).
 * Its filter, order and window clauses are not kept: nothing reads them.
 */
final class SelectItem {
    private final SqlNode expression;
    private final String alias;
    /**
     * Not final, unlike the other fields, so the link can be reassigned after build.
     */
    ItemLink link;
    private final SelectItem childItem;
    private final QueryExpression subquery;

    /**
     * Copies the builder's fields, so changing the builder later does not change this item.
     */
    private SelectItem(Builder b) {
        expression = b.expression;
        alias = b.alias;
        link = b.link;
        childItem = b.childItem;
        subquery = b.subquery;
    }

    /**
     * Child item and subquery start null, so the item is a query item unless withChildItem is
     * called.
     */
    static Builder builder(String alias, ItemLink link, SqlNode expression) {
        Builder b = new Builder();
        b.alias = alias;
        b.link = link;
        b.expression = expression;
        return b;
    }

    SqlNode getExpression() {
        return expression;
    }

    String getAlias() {
        return alias;
    }

    ItemLink getLink() {
        return link;
    }

    SelectItem getChildItem() {
        return childItem;
    }

    QueryExpression getSubquery() {
        return subquery;
    }

    /**
     * This and isQueryItem depend on childItem alone and are always opposite; a subquery does not
     * count.
     */
    boolean isListItem() {
        return childItem != null;
    }

    boolean isQueryItem() {
        return childItem == null;
    }

    static final class Builder {
        private SqlNode expression;
        private String alias;
        private ItemLink link;
        private SelectItem childItem;
        private QueryExpression subquery;

        Builder withAlias(String alias) {
            this.alias = alias;
            return this;
        }

        Builder withLink(ItemLink link) {
            this.link = link;
            return this;
        }

        Builder withChildItem(SelectItem childItem) {
            this.childItem = childItem;
            return this;
        }

        Builder withSubquery(QueryExpression subquery) {
            this.subquery = subquery;
            return this;
        }

        /**
         * Drops the clause but returns the builder, so calls can still be chained.
         */
        Builder withFilter(FilterClause filter) {
            return this;
        }

        Builder withOrder(OrderClause order) {
            return this;
        }

        Builder withWindow(WindowClause window) {
            return this;
        }

        SelectItem build() {
            return new SelectItem(this);
        }
    }
}
