package RalsaLin;

import java.sql.JDBCType;

/** The SQL name of a JDBC type. */
class TypeNames {
    /** The name of a java.sql.Types code; an unknown code is an IllegalArgumentException. */
    static String getName(int type) {
        return JDBCType.valueOf(type).getName();
    }
}
