/*
 * Holds one column's metadata. Values are filled in either by the two-argument constructor, which
 * sets just a name and an internal name, or by the Builder, which mutates a single instance and
 * returns it from build. Getters read the fields directly, and extra attributes live in a string
 * map keyed by names such as "other:internalname".
 */
package RalsaLin;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** A column's metadata: name, JDBC type, size, nullability, properties. */
public class ColumnInfo {
    private String name;
    private int dataType;
    private int precision;
    private int scale;
    private boolean nullable;
    /**
     * Keys are namespaced strings; a later put with the same key replaces the earlier value.
     */
    private final Map<String, String> properties = new HashMap<>();
    private String catalogName;
    private String schema;
    private String tableName;
    private boolean key;
    /**
     * Stays -1 until the builder sets a size.
     */
    private int columnSize = -1;
    private boolean readOnly;
    private boolean special;

    /**
     * Used only by Builder, so every field starts at its Java default apart from columnSize.
     */
    ColumnInfo() {
    }

    /** A plain column sent to the API under its internal name. */
    public ColumnInfo(String name, String internalName) {
        this.name = name;
        properties.put("other:internalname", internalName);
    }

    public String getName() {
        return name;
    }

    /** A property such as "other:internalname"; null when not set. */
    public String getProperty(String key) {
        return properties.get(key);
    }

    /** The java.sql.Types code. */
    public int getDataType() {
        // 0 when neither dataType nor typeName was set on the builder.
        return dataType;
    }

    public int getPrecision() {
        return precision;
    }

    public int getScale() {
        return scale;
    }

    public boolean isNullable() {
        return nullable;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public String getTableName() {
        return tableName;
    }

    /** Whether the column is (part of) the table's unique key. */
    public boolean isUniqueKey() {
        return key;
    }

    public String getSchema() {
        return schema;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /** Whether this is an input-only (pseudo) column that filters rather than reads. */
    public boolean isSpecial() {
        return special;
    }

    /** Builds a column. */
    public static class Builder {
        /**
         * Every builder call changes this one object, and build returns it without copying, so
         * calls made after build still alter the built column.
         */
        private final ColumnInfo column = new ColumnInfo();

        public Builder name(String name) {
            column.name = name;
            return this;
        }

        public Builder dataType(int dataType) {
            column.dataType = dataType;
            return this;
        }

        public Builder precision(int precision) {
            column.precision = precision;
            return this;
        }

        public Builder scale(int scale) {
            column.scale = scale;
            return this;
        }

        public Builder nullable(boolean nullable) {
            column.nullable = nullable;
            return this;
        }

        public Builder property(String key, String value) {
            column.properties.put(key, value);
            return this;
        }

        public Builder catalog(String catalogName) {
            column.catalogName = catalogName;
            return this;
        }

        public Builder table(String tableName) {
            column.tableName = tableName;
            return this;
        }

        public Builder key(boolean key) {
            column.key = key;
            return this;
        }

        public Builder columnSize(int columnSize) {
            column.columnSize = columnSize;
            return this;
        }

        /** The data type from a layout's type name (string, int, long, double, decimal, bool, date, datetime, time). */
        public Builder typeName(String typeName) {
            // Lower-casing with Locale.ROOT makes the match case-insensitive independent of the
            // default locale. For example, "DateTime" becomes "datetime", which maps to TIMESTAMP.
            switch (typeName.toLowerCase(Locale.ROOT)) {
                case "int": case "integer": column.dataType = java.sql.Types.INTEGER; break;
                case "long": column.dataType = java.sql.Types.BIGINT; break;
                case "double": case "float": column.dataType = java.sql.Types.DOUBLE; break;
                case "decimal": column.dataType = java.sql.Types.DECIMAL; break;
                case "bool": case "boolean": column.dataType = java.sql.Types.BOOLEAN; break;
                case "date": column.dataType = java.sql.Types.DATE; break;
                case "datetime": column.dataType = java.sql.Types.TIMESTAMP; break;
                case "time": column.dataType = java.sql.Types.TIME; break;
                // Any name not listed, including "string", maps to VARCHAR.
                default: column.dataType = java.sql.Types.VARCHAR;
            }
            return this;
        }

        public Builder schema(String schema) {
            column.schema = schema;
            return this;
        }

        public Builder readOnly(boolean readOnly) {
            column.readOnly = readOnly;
            return this;
        }

        public Builder special(boolean special) {
            column.special = special;
            return this;
        }

        public ColumnInfo build() {
            return column;
        }
    }
}
