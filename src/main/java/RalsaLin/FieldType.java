package RalsaLin;

/**
 * The SQL type of a query field.
 */
enum FieldType {
    /**
     * FunctionField takes one of these as its return type.
     */
    STRING, INTEGER, DECIMAL, BOOLEAN, DATETIME
}
