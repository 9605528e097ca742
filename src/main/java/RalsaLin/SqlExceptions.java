package RalsaLin;

import java.sql.SQLException;

/** Builds the java.sql.SQLException of the JDBC layer. */
class SqlExceptions {
    static SQLException wrap(Exception cause) {
        return new SQLException(cause.getMessage(), cause);
    }

    static SQLException create(String message) {
        return new SQLException(message);
    }
}
