package RalsaLin;

import java.sql.SQLException;

/** Builds the java.sql.SQLException of the JDBC layer. */
class SqlExceptions {
    static SQLException a(Exception cause) {
        return new SQLException(cause.getMessage(), cause);
    }

    static SQLException b(String message) {
        return new SQLException(message);
    }
}
