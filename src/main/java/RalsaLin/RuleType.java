/*
 * Declares a package-private enum whose only constant is AnnotateTableName.
 */
package RalsaLin;

enum RuleType {
    AnnotateTableName
}
