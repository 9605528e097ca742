/*
 * Holds a SELECT's first select item and its FROM node, and lists as children the FROM node
 * followed by the subqueries of the chained items.
 */
package RalsaLin;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT: its select list (the first item, linked to the next ones) and its FROM source.
 */
final class SelectQuery extends QueryExpression {
    private SelectItem selectList;
    private final SqlNode from;

    SelectQuery(SelectItem selectList, SqlNode from) {
        this.selectList = selectList;
        this.from = from;
    }

    SelectItem getSelectList() {
        return selectList;
    }

    void setSelectList(SelectItem selectList) {
        this.selectList = selectList;
    }

    @Override
    List<SqlNode> getChildren() {
        List<SqlNode> children = new ArrayList<>();
        if (from != null) {
            children.add(from);
        }
        // Moves to the next item through the link, stopping at a null link or a link with no item;
        // an item without a subquery adds nothing. Example: FROM t with items a, (s), b gives [t,
        // s].
        for (SelectItem item = selectList; item != null; item = item.getLink() == null ? null : item.getLink().getItem()) {
            if (item.getSubquery() != null) {
                children.add(item.getSubquery());
            }
        }
        return children;
    }
}
