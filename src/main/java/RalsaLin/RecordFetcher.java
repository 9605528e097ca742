/*
 * Abstract hook resolving a QueryNode within a QueryScope to a ColumnInfo.
 */
package RalsaLin;

public abstract class RecordFetcher {

	public abstract ColumnInfo fetchRecord(QueryNode record, QueryScope key) throws Exception;

}
