package RalsaLin;

import java.util.ArrayList;
import java.util.Map;

/** One table's properties, as the catalogue (InventoryTableMetadata) writes its row. */
public class ModuleInfo extends TableInfo {
    public ModuleInfo(Map<String, String> row) {
        // The name is the row's "TableName" value, and the whole row is passed on.
        super(row.get("TableName"), new ArrayList<String>(), row);
    }
}
