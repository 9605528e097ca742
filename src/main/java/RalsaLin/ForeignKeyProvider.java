package RalsaLin;

import java.util.ArrayList;
import java.util.List;

/** Names the foreign keys of a table; columns holds the names of the table's own columns. */
public abstract class ForeignKeyProvider {
    protected final List<String> columns;

    protected ForeignKeyProvider(ProviderContext context, TableInfo table) {
        // The list the table returns is held, not copied, so later changes to it show here.
        this.columns = table.getColumnNames();
    }

    public abstract ArrayList<ForeignKey> getForeignKeys(String tableName) throws LoadException;
}
