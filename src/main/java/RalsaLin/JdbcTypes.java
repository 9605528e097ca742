package RalsaLin;

import java.sql.Types;

/** The Java class of the values of a JDBC type. */
class JdbcTypes {
    /** The Java class name for a java.sql.Types code (JDBC's object mapping). */
    static String getClassName(int type) {
        return switch (type) {
            case Types.BIT, Types.BOOLEAN -> "java.lang.Boolean";
            // TINYINT and SMALLINT widen to Integer, never Byte or Short.
            case Types.TINYINT, Types.SMALLINT, Types.INTEGER -> "java.lang.Integer";
            case Types.BIGINT -> "java.lang.Long";
            case Types.REAL -> "java.lang.Float";
            case Types.FLOAT, Types.DOUBLE -> "java.lang.Double";
            case Types.NUMERIC, Types.DECIMAL -> "java.math.BigDecimal";
            // "[B" is Class.getName() of byte[].
            case Types.BINARY, Types.VARBINARY, Types.LONGVARBINARY -> "[B";
            case Types.DATE -> "java.sql.Date";
            case Types.TIME -> "java.sql.Time";
            case Types.TIMESTAMP -> "java.sql.Timestamp";
            case Types.ARRAY -> "java.sql.Array";
            // Every other code, including CHAR, VARCHAR, CLOB and unknown codes, reads as String.
            default -> "java.lang.String";
        };
    }
}
