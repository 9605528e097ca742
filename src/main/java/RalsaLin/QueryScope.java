package RalsaLin;

/** The table a record is fetched from (RecordFetcher's second argument). */
public class QueryScope {
}
