/*
 * A package-private enum whose only constant is ConstantColumn.
 */
package RalsaLin;

enum ProcessorType {
    ConstantColumn
}
