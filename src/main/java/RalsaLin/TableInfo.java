package RalsaLin;

import java.util.ArrayList;
import java.util.List;

/**
 * A table of the catalogue, as a statement names it: its name and the names of its columns.
 */
public class TableInfo {
    private String name;
    private List<String> columnNames = new ArrayList<String>();

    TableInfo() {
    }

    public TableInfo(String name, List<String> columnNames) {
        this.name = name;
        this.columnNames = new ArrayList<String>(columnNames);
    }

    public String getName() {
        return name;
    }

    public List<String> getColumnNames() {
        return columnNames;
    }
}
