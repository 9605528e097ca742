package RalsaLin;

import java.util.List;

/**
 * A node of a parsed SQL statement.
 */
abstract class SqlNode {
    // the nodes below this one, visited by ChildVisitor
    List<SqlNode> getChildren() {
        return List.of();
    }
}
