/*
 * Fills a metadata writer with the unique-key columns of one table. execute reads the catalog,
 * schema and table names and the connection from the writer, asks the connection for index info,
 * and adds one row per unique-key entry. Any exception is wrapped through ErrorFactory.
 */
package RalsaLin;

public class IndexMetadataProcedure implements MetadataProcedure {

	private MetadataWriter m_result = null;
	
	private LoadContext connection = null;

	@Override
	public String getProcedureName() {
		return null;
	}

	@Override
	public void execute(MetadataWriter row) throws LoadException {
		m_result = row;
		connection = (LoadContext) row.getObject("connection");
		QueryStatement stmt = null;
		ResultCursor rs = null;

		String schemaName = null;
		String tableName = null;
		String catalogName = null;

		catalogName = m_result.getProperty("catalogName");
		schemaName = m_result.getProperty("schemaName");
		tableName = m_result.getProperty("tableName");

		try {
			IndexSearchOptions searchParams = new IndexSearchOptions();
			for (ColumnInfo indexMetaData : connection.getIndexInfo(catalogName, schemaName, tableName, searchParams)) {
				// Entries that are not unique keys are skipped, so a table with none yields no
				// rows.
				if (indexMetaData.isUniqueKey()){
					row.setProperty("IndexName", MetadataFactory.getIndexName(indexMetaData));
					row.setProperty("ColumnName", indexMetaData.getName());
					row.setProperty("BaseCatalogName", indexMetaData.getCatalogName());
					row.setProperty("BaseSchemaName", indexMetaData.getSchema());
					row.setProperty("TableName", indexMetaData.getTableName());
					// These three flags are the same for every row written here, since only
					// unique-key entries reach this point.
					row.setProperty("IsKey", "true");
					row.setProperty("IsUnique", "true");
					row.setProperty("IndexType", "3");
					row.addRow();
			}
			}

		} catch (Exception e) {
			throw ErrorFactory.wrap(e);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Exception e) {
				}
			}
		}

	}
}
