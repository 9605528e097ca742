package RalsaLin;

import java.util.HashMap;
import java.util.Map;

/** A column's metadata (ColumnDefinition is this class): name, JDBC type, size, nullability, properties. */
public class ColumnInfo {
    private String name;
    private int dataType;
    private int precision;
    private int scale;
    private boolean nullable;
    private final Map<String, String> properties = new HashMap<>();

    public String getName() {
        return name;
    }

    /** A property such as "other:internalname"; null when not set. */
    public String getProperty(String key) {
        return properties.get(key);
    }

    /** The java.sql.Types code. */
    public int getDataType() {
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

    /** Builds a column. */
    public static class Builder {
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

        public ColumnInfo build() {
            return column;
        }
    }
}
