package RalsaLin;

public class IndexMetadataProcedure implements MetadataProcedure {

	private MetadataWriter m_result = null;
	
	private DatabaseConfig parent = null;

	@Override
	public String getProcedureName() {
		return null;
	}

	@Override
	public void execute(MetadataWriter row) throws MetadataException {
		m_result = row;
		parent = (DatabaseConfig) row.getObject("connection");
		QueryStatement stmt = null;
		ResultCursor rs = null;

		String schemaName = null;
		String tableName = null;
		String catalogName = null;

		catalogName = m_result.getString("catalogName");
		schemaName = m_result.getString("schemaName");
		tableName = m_result.getString("tableName");

		try {
			IndexSearchOptions searchParams = new IndexSearchOptions();
			for (ColumnInfo indexMetaData : parent.getIndexInfo(catalogName, schemaName, tableName, searchParams)) {
				if (indexMetaData.isUniqueKey()){
					row.setString("IndexName", VersionChecks.getIndexName(indexMetaData));
					row.setString("ColumnName", indexMetaData.getColumnName());
					row.setString("BaseCatalogName", indexMetaData.getCatalogName());
					row.setString("BaseSchemaName", indexMetaData.getSchemaName());
					row.setString("TableName", indexMetaData.getTableName());
					row.setString("IsKey", "true");
					row.setString("IsUnique", "true");
					row.setString("IndexType", "3");
					row.commitRow();
			}
			}

		} catch (Exception e) {
			throw ErrorTranslator.translate(e, ErrorCategory.METADATA);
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
