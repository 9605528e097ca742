package RalsaLin;

import java.util.List;

/**
 * Marks the table names of a parse tree: a table reference ("Contacts c") with its table, which it
 * records in the query's tables under its alias, and a qualified name ("c.Name") with the table
 * that its qualifier names.
 */
final class TableNameAnnotator {
    private final QueryInfo queryInfo;

    TableNameAnnotator(TableNameAnnotator parent, QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    void annotate(ParseNode rootNode, List<Exception> errors, RuleContext context) {
        // the FROM tables first, so that qualifiers anywhere in the tree find them
        annotate(rootNode, errors, ParseNode.Kind.TABLE_REFERENCE);
        annotate(rootNode, errors, ParseNode.Kind.QUALIFIED_NAME);
    }

    private void annotate(ParseNode node, List<Exception> errors, ParseNode.Kind kind) {
        if (node.getKind() == kind && kind == ParseNode.Kind.TABLE_REFERENCE) {
            String[] parts = node.getText().trim().split("\\s+");
            node.setTableName(parts[0]);
            queryInfo.put(parts[parts.length - 1], parts[0]);
        } else if (node.getKind() == kind) {
            String qualifier = node.getText().substring(0, Math.max(0, node.getText().lastIndexOf('.')));
            String table = queryInfo.get(qualifier);
            if (table == null) {
                errors.add(new Exception("Unknown table or alias '" + qualifier + "' in " + node.getText()));
            }
            node.setTableName(table);
        }
        for (ParseNode child : node.getChildren()) {
            annotate(child, errors, kind);
        }
    }
}
