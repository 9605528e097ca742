/*
 * Prefixes the aliases of select items in query expressions with ANONYMOUSALIAS__. visitNode
 * handles a join by visiting its left side and then its right side. For any other query
 * expression, a ChildVisitor walks the nested nodes first, and then the select list is rebuilt.
 * The head item and each linked item are passed through anonymizeAlias. Any link whose item
 * changed is swapped in through ItemLists.replaceLink, and the resulting list is stored back on
 * the query.
 */
package RalsaLin;

import java.util.List;

final class AnonymousAliasRewriter extends ExpressionVisitor {
    public AnonymousAliasRewriter(ExpressionVisitor parent, List<Exception> errors) {
        super(parent, errors);
    }

    @Override
    public void visitNode(SqlNode node, NameQualifier qualifier, VisitState visitState) throws Exception {
        //
        // Only query expressions are rewritten.
        //
        if (!(node instanceof QueryExpression)) {
            return;
        }

        // A join has no select list of its own, so the method returns right after visiting both
        // sides.
        if (node instanceof JoinQuery) {
            //
            // Visit both sides of the join.
            //
            JoinQuery outerJoin = (JoinQuery)node;
            visitNode(outerJoin.getLeft(), qualifier, visitState);
            visitNode(outerJoin.getRight(), qualifier, visitState);
            return;
        }

        // Visit children first.
        new ChildVisitor(this, errors, qualifier, visitState).visit(node);

        // Every query expression that is not a join is cast to SelectQuery here. Any other subtype
        // would throw ClassCastException.
        SelectQuery query = (SelectQuery)node;
        if (query.getSelectList() == null) {
            return;
        }

        // 处理select部分的别名
        SelectItem items = anonymizeAlias(query.getSelectList());

        SelectItem newItem;
        // The loop advances through newItem's link, not item's. anonymizeAlias copies the link
        // into any item it rebuilds, so both point to the same next link and the walk still
        // reaches every entry.
        for (ItemLink link = items.getLink(); link != null; link = newItem.getLink()) {
            SelectItem item = link.getItem();
            newItem = anonymizeAlias(item);

            if (item != newItem) {
                // The replacement link keeps the old parent, start, end and text, so only the item
                // it holds changes. items takes the list that replaceLink returns.
                items = ItemLists.replaceLink(items, link, new ItemLink(link.getParent(), newItem, link.getStart(), link.getEnd(), link.getText()));
            }
        }
        query.setSelectList(items);
    }

    /**
     * Returns the same instance when nothing applies, which lets the caller detect a change by
     * reference. An aliased query item keeps its subquery and drops its child item. An aliased
     * list item keeps its child item and drops its subquery. Both kinds lose filter, order and
     * window, and get the prefixed alias. For example, alias total becomes ANONYMOUSALIAS__total.
     * Items without an alias are returned untouched.
     */
    private SelectItem anonymizeAlias(SelectItem item) {
        if (item.isQueryItem() && !SchemaUtils.isEmpty(item.getAlias())) {
            item = SelectItem.builder(null, null, item.getExpression())
                    .withAlias("ANONYMOUSALIAS__" + item.getAlias())
                    .withLink(item.getLink())
                    .withChildItem(null)
                    .withSubquery(item.getSubquery())
                    .withFilter(null)
                    .withOrder(null)
                    .withWindow(null)
                    .build();
        }

        if (item.isListItem() && !SchemaUtils.isEmpty(item.getAlias())) {
            item = SelectItem.builder(null, null, item.getExpression())
                    .withAlias("ANONYMOUSALIAS__" + item.getAlias())
                    .withLink(item.getLink())
                    .withChildItem(item.getChildItem())
                    .withSubquery(null)
                    .withFilter(null)
                    .withOrder(null)
                    .withWindow(null)
                    .build();
        }

        return item;
    }
}
