package RalsaLin;

import java.util.HashMap;

/**
 * The tables of a query, by alias (a table without alias under its own name).
 */
final class QueryInfo extends HashMap<String, String> {
}
