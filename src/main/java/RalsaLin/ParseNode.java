package RalsaLin;

import java.util.List;

/**
 * A node of a parse tree: its kind, its text ("Contacts c", "c.Name", ...), its children,
 * and the table name marked on it.
 */
final class ParseNode {
    enum Kind { TABLE_REFERENCE, QUALIFIED_NAME, OTHER }

    private final Kind kind;
    private final String text;
    private final List<ParseNode> children;
    /**
     * Null until setTableName is called; the only mutable field.
     */
    private String tableName;

    ParseNode(Kind kind, String text, ParseNode... children) {
        this.kind = kind;
        this.text = text;
        // List.of makes an unmodifiable list and throws on a null child.
        this.children = List.of(children);
    }

    Kind getKind() {
        return kind;
    }

    String getText() {
        return text;
    }

    List<ParseNode> getChildren() {
        return children;
    }

    String getTableName() {
        return tableName;
    }

    void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
