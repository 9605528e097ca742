package RalsaLin;

/** What an index search asks for: unique indexes, the only ones the API has. */
public class IndexSearchOptions {
}
