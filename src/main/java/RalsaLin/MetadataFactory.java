package RalsaLin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads a table's module (its catalogue row) and columns, names operations and operators, and
 * maps SQL types to JSON.
 */
public class MetadataFactory {
    /** The name=value pairs of a "name=value;name=value" property string, names and values trimmed. */
    public static List<PropertyEntry> parse(String properties) {
        List<PropertyEntry> entries = new ArrayList<>();
        for (String pair : SchemaUtils.split(properties, ";")) {
            int eq = pair.indexOf('=');
            // eq > 0 skips pairs without = and pairs with an empty name (=x). A value may hold
            // further = signs: a=b=c gives a and b=c.
            if (eq > 0) {
                entries.add(new PropertyEntry(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim()));
            }
        }
        return entries;
    }

    /** Whether an item asks for the list of tables: its Request attribute is "tables". */
    public static boolean requestsTables(MetadataWriter item) {
        return SchemaUtils.equalsIgnoreCase(item.getProperty("Request"), "tables");
    }

    /** Whether an item asks for the details (properties) of tables: its Request attribute is "tabledetails". */
    public static boolean requestsTableDetails(MetadataWriter item) {
        return SchemaUtils.equalsIgnoreCase(item.getProperty("Request"), "tabledetails");
    }

    /** A new API request for the connection. */
    public static TokenResponse createRequest(LoadContext context) {
        return new TokenResponse();
    }

    /**
     * The module of a table: its row of the catalogue, kept in the connection's session once read.
     *
     * @param required whether a table the catalogue does not know is an error (else null)
     * @param ignoreCase whether the table name matches in any case
     */
    @SuppressWarnings("unchecked")
    public static ModuleInfo loadModule(LoadContext context, String catalog, String schema, String table,
            boolean required, boolean ignoreCase) throws LoadException {
        // The catalogue is read once per connection and cached in its session under "catalogue".
        // Later calls reuse the cached rows.
        List<Map<String, String>> rows = (List<Map<String, String>>) context.getSession().get("catalogue");
        if (rows == null) {
            MetadataWriter item = new MetadataWriter();
            item.setProperty("Request", "tabledetails");
            item.setProperty("SchemaName", schema);
            // The tabledetails request fills item with one row per table of the schema.
            new InventoryTableMetadata().execute(context, new RequestInfo(null, null), new ResponseInfo(item));
            rows = item.getRows();
            context.getSession().put("catalogue", rows);
        }
        // The first matching row wins. With ignoreCase, Foo and FOO find the same row.
        for (Map<String, String> row : rows)
            if (ignoreCase ? row.get("TableName").equalsIgnoreCase(table) : row.get("TableName").equals(table))
                return new ModuleInfo(row);
        if (required)
            throw ErrorFactory.create(table, "The table {0} does not exist.", table);
        return null;
    }

    /** The columns of a table, as the columns operation (ColumnMetadataLoader) lists them. */
    @SuppressWarnings("unchecked")
    public static MetadataStore loadMetadata(LoadContext context, String catalog, String schema, String table)
            throws LoadException {
        MetadataWriter item = new MetadataWriter();
        item.setProperty("TableName", table);
        item.setProperty("SchemaName", schema);
        new ColumnMetadataLoader().execute(context, new RequestInfo(null, null), new ResponseInfo(item));
        // The columns loader leaves its list under "columns"; this cast relies on that.
        return new MetadataStore((List<ColumnInfo>) item.getObject("columns"));
    }

    /** SELECT, INSERT, UPDATE, DELETE or UNKNOWN. */
    public static String getOperationName(OperationType operation) {
        return operation.name();
    }

    /** Whether an operator is in a column's comma-separated list of supported operators; an empty list allows all. */
    public static boolean supportsOperator(String supportedOperators, Operator op) {
        // Spaces around each listed operator are trimmed before the list is compared with the
        // operator's symbol.
        return SchemaUtils.isEmpty(supportedOperators)
                || SchemaUtils.arrayContains(SchemaUtils.trimAll(SchemaUtils.split(supportedOperators, ",")), op.getSymbol(), true);
    }

    /** The value compared with a column (in any case) in the conditions, or null. */
    public static String findValue(QueryNode node, String column) {
        // Depth-first, a node before its children, and the first non-null value wins. A matching
        // node returns its own value even when that is null.
        if (node == null) return null;
        if (SchemaUtils.equalsIgnoreCase(node.getColumn(), column)) return node.getValue();
        for (QueryNode child : node.getChildren()) {
            String value = findValue(child, column);
            if (value != null) return value;
        }
        return null;
    }

    /** The JSON type of a java.sql.Types code: numbers and booleans as such, anything else the default. */
    public static JsonValueType toJsonType(int sqlType, JsonValueType defaultType) {
        // CHAR, DATE and every other code take defaultType.
        switch (sqlType) {
            case java.sql.Types.INTEGER: case java.sql.Types.BIGINT: case java.sql.Types.SMALLINT: case java.sql.Types.TINYINT:
            case java.sql.Types.DOUBLE: case java.sql.Types.FLOAT: case java.sql.Types.REAL: case java.sql.Types.DECIMAL: case java.sql.Types.NUMERIC:
                return JsonValueType.NUMBER;
            case java.sql.Types.BOOLEAN: case java.sql.Types.BIT:
                return JsonValueType.BOOLEAN;
            default:
                return defaultType;
        }
    }

    /** The parameters of a procedure's operation: the columns handed with the item under the operation's name; none without. */
    public static ColumnInfo[] buildParameters(MetadataWriter item, String operation) {
        // A null operation or nothing stored under it gives an empty array. Whatever is stored
        // must be a ColumnInfo[].
        Object parameters = operation == null ? null : item.getObject(operation);
        return parameters == null ? new ColumnInfo[0] : (ColumnInfo[]) parameters;
    }

    /** Maps the internal name of each column (the record field it is read from) to the column's name. */
    public static void initFieldMap(Map<String, String> values, MetadataStore columns, QueryExpression query,
            Map<String, String> fieldMap) {
        // Columns without an internal name are skipped. When two columns share an internal name,
        // the later one wins.
        for (ColumnInfo column : columns.getColumns())
            if (!SchemaUtils.isEmpty(column.getProperty("other:internalname")))
                fieldMap.put(column.getProperty("other:internalname"), column.getName());
    }

    /** Adds to a record its custom field values as cf_<label> and each mapped field's value under its column name. */
    public static void appendValues(Map<String, String> values, Map<String, String> fields, Map<String, String> fieldMap) {
        // Reads from index 0 until the first missing label: custom_fields_0_label=Size with
        // custom_fields_0_value=XL adds cf_Size=XL to fields.
        for (int i = 0; fields.containsKey("custom_fields_" + i + "_label"); i++)
            fields.put("cf_" + fields.get("custom_fields_" + i + "_label"), fields.get("custom_fields_" + i + "_value"));
        // The value is copied, so the internal name stays next to the column name.
        for (Map.Entry<String, String> e : fieldMap.entrySet())
            if (fields.containsKey(e.getKey())) fields.put(e.getValue(), fields.get(e.getKey()));
    }

    /** Renames the keys of values that are a column's property (such as its internal name) to the column's name. */
    public static void applyAliases(Map<String, String> values, MetadataStore columns, String property, boolean ignoreCase) {
        // Loops over a copy of the keys because the map changes inside the loop. A column whose
        // property is null matches no key.
        for (ColumnInfo column : columns.getColumns())
            for (String key : new ArrayList<String>(values.keySet()))
                if (ignoreCase ? key.equalsIgnoreCase(column.getProperty(property)) : key.equals(column.getProperty(property)))
                    values.put(column.getName(), values.remove(key));
    }

    /** The name of the key index a column belongs to: PK_<table>. */
    public static String getIndexName(ColumnInfo column) {
        // Every column of a table gets the same name, so a table has one key index.
        return "PK_" + column.getTableName();
    }
}
