package RalsaLin;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.List;
import java.util.Map;

/** A java.sql.Array over a list of items of one JDBC type. */
public class SqlArray implements Array {
    private final int baseType;
    private final String javaType;
    private final List<?> items;

    /** javaType: the class name of the array that getArray returns, null for Object[]. */
    public SqlArray(int baseType, String javaType, List<?> items) {
        this.baseType = baseType;
        this.javaType = javaType;
        this.items = items;
    }

    @Override
    public String getBaseTypeName() {
        return TypeNames.getName(baseType);
    }

    @Override
    public int getBaseType() {
        return baseType;
    }

    @Override
    public Object getArray() throws SQLException {
        return getArray(1, items.size());
    }

    @Override
    public Object getArray(Map<String, Class<?>> map) throws SQLException {
        return getArray();
    }

    @Override
    public Object getArray(long index, int count) throws SQLException {
        try {
            Class<?> type = javaType == null ? Object.class : Class.forName(javaType);
            Object[] values = (Object[]) java.lang.reflect.Array.newInstance(type, count);
            return items.subList((int) index - 1, (int) index - 1 + count).toArray(values);
        } catch (ClassNotFoundException e) {
            throw SqlExceptions.wrap(e);
        }
    }

    @Override
    public Object getArray(long index, int count, Map<String, Class<?>> map) throws SQLException {
        return getArray(index, count);
    }

    @Override
    public ResultSet getResultSet() throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getResultSet(Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getResultSet(long index, int count) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public ResultSet getResultSet(long index, int count, Map<String, Class<?>> map) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void free() {
    }
}
