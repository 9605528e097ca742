package RalsaLin;

/**
 * A query: a SELECT or a join of queries.
 */
abstract class QueryExpression extends SqlNode {
}
