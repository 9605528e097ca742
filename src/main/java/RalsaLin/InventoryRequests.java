/*
 * Static helpers for HTTP calls against an inventory REST API. buildRequest prepares an authorized
 * TokenResponse for a URL, and toJsonBody and buildJsonArray turn column values into a JSON
 * request body that postJson sends with a verb chosen from the operation name.
 * checkRequiredColumns validates input beforehand, and buildFilterQuery renders filter values as
 * JSON. Aggregate columns whose value names a temporary table are expanded recursively into JSON
 * arrays, and each such table is dropped after it is read.
 */
package RalsaLin;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public class InventoryRequests {

	public static String insertUrlParams = "other:inserturlparams";
	public static String updateUrlParams = "other:updateurlparams";
	public static String[] organizationTables = { "Organizations", "OrganizationAddress" };

	public static SearchCriteriaBuilder createRequest(RequestInfo requestInfo, MetadataStore metaStore,
			ModuleInfo moduleInfo, MetadataWriter connInfo, LoadContext context, MetadataLoader loader)
			throws LoadException {
		SearchCriteriaBuilder searchCriteriaBuilder = new SearchCriteriaBuilder(requestInfo.getTable(), metaStore);
		searchCriteriaBuilder.setModule(moduleInfo);
		searchCriteriaBuilder.setRecord(requestInfo.getRecord());
		return searchCriteriaBuilder;
	}

	public static SearchCriteriaBuilder createRequest(TableInfo table, MetadataStore metaStore, ModuleInfo moduleInfo,
			RecordData record) throws LoadException {
		SearchCriteriaBuilder searchCriteriaBuilder = new SearchCriteriaBuilder(table, metaStore);
		searchCriteriaBuilder.setModule(moduleInfo);
		searchCriteriaBuilder.setRecord(record);
		return searchCriteriaBuilder;
	}

	/**
	 * A new table is returned on every call, so callers may change it. Error message and code are
	 * read from /json/message and /json/error_code.
	 */
	public static Hashtable<String, String[]> errorPaths() {
		Hashtable<String, String[]> additionalPaths = new Hashtable<String, String[]>();
		String[] errorMessagePaths = new String[] { "/json/message" };
		String[] errorCodePaths = new String[] { "/json/error_code" };
		additionalPaths.put("errormessagepath", errorMessagePaths);
		additionalPaths.put("errorcodepath", errorCodePaths);
		return additionalPaths;
	}

	/**
	 * Keys are response paths and values are the paging names they feed; for example, the value at
	 * json/page_context/page is reported as page.
	 */
	public static Hashtable pagingKeys() {
		Hashtable pagingKeys = new Hashtable();
		pagingKeys.put("json/page_context/has_more_page", "has_more_page");
		pagingKeys.put("json/page_context/page", "page");
		pagingKeys.put("json/page_context/per_page", "per_page");
		return pagingKeys;
	}

	/**
	 * Path parts are joined with an underscore at nesting level 1, and a null or empty path map
	 * leaves the parser's own default in place. rootPaths is a semicolon-separated list that is
	 * trimmed entry by entry, so "/json; /data" yields two roots.
	 */
	public static JsonResultParser newJsonParser(MetadataWriter item, MetadataLoader loader, String rootPaths,
			Hashtable pathMap) throws LoadException {
		JsonResultParser parser = new JsonResultParser(item);
		parser.setLoader(loader);
		parser.setSeparator('_');
		parser.setLevel(1);
		if (pathMap != null && pathMap.size() > 0) {
			parser.setPathMap(pathMap);
		}
		parser.setRootPaths(SchemaUtils.trimAll(SchemaUtils.split(rootPaths, ";")));
		return parser;
	}

	/**
	 * Returns without checking when the property for this operation is empty, or when both the
	 * insert and update properties are empty. Otherwise each comma-separated required column must
	 * appear, under its normalized name, in params or urlParams. For operation "Update" the
	 * property read is other:updaterequired, and all missing names are reported together in one
	 * error.
	 */
	public static void checkRequiredColumns(ModuleInfo moduleInfo, Hashtable params, Hashtable urlParams,
			String operation) throws LoadException {
		StringBuilder msg = new StringBuilder();
		if (SchemaUtils.isEmpty(moduleInfo.getProperty("other:" + operation.toLowerCase(Locale.ROOT) + "required"))
				|| (SchemaUtils.isEmpty(moduleInfo.getProperty("other:insertrequired"))
						&& SchemaUtils.isEmpty(moduleInfo.getProperty("other:updaterequired"))))
			return;
		String[] urlreqCols = SchemaUtils.split(moduleInfo.getProperty("other:" + operation.toLowerCase(Locale.ROOT) + "required"),
				",");
		for (String urlReqCol : urlreqCols) {
			if (!params.containsKey(SchemaUtils.normalizeName(urlReqCol))
					&& !urlParams.containsKey(SchemaUtils.normalizeName(urlReqCol)))
				msg.append(urlReqCol).append(", ");
		}
		if (msg.length() > 0) {
			// Drops the trailing ", " left by the loop, so missing columns a and b produce "a, b".
			msg.setLength(msg.length() - 2);
			throw ErrorFactory.create(msg.toString(),
					"Following Columns: [{0}] are required for {1}.", new Object[] {
							msg.toString(), moduleInfo.getName()});
		}
	}

	/**
	 * Insert maps to POST and update to PUT, compared without regard to case, and any other
	 * operation uses execute. The response is parsed from the /json root without a path map.
	 */
	protected static void postJson(MetadataWriter connInfo, String body, MetadataLoader loader, TokenResponse response,
			String operation) throws LoadException {
		response.setErrorPaths(errorPaths());
		response.setContentType("application/json;charset=UTF-8");
		JsonResultParser parser = newJsonParser(connInfo, loader, "/json", null);
		HttpRequest request = new HttpRequest(response, parser);
		request.setListener(new PageListener());
		request.setBody(body);
		if (SchemaUtils.equalsIgnoreCase(operation, "insert")) {
			request.post();
		} else if (SchemaUtils.equalsIgnoreCase(operation, "update")) {
			request.put();
		} else {
			request.execute();
		}
	}

	/**
	 * The host comes from the context's region domain. The API base is prepended unless path
	 * already starts with it, ignoring case, so "/items?=x" becomes the base plus "/items?x" after
	 * "?=" and "&=" are collapsed. Authorization is applied before the URL and content type are
	 * set.
	 */
	public static TokenResponse buildRequest(LoadContext context, String path) throws LoadException {
		String apiHost = "www.zohoapis.{0}";
		TokenResponse tokenResponse = MetadataFactory.createRequest(context);
		apiHost = SchemaUtils.format(apiHost, OAuthHelper.getDomain(context.getProperty(
				"region")));
		String baseUrl = SchemaUtils.format("https://{0}/inventory/{1}", new String[] { apiHost, "v1" });
		if (!SchemaUtils.startsWith(path, baseUrl, true)) {
			path = baseUrl + path;
		}
		path = SchemaUtils.replace(path, "?=", "?");
		path = SchemaUtils.replace(path, "&=", "&");
		OAuthHelper.authorize(context, tokenResponse);
		tokenResponse.setUrl(path);
		tokenResponse.setContentType("application/json");
		tokenResponse.setErrorPaths(errorPaths());
		return tokenResponse;
	}

	/**
	 * Each value in params is a ColumnValue. A writable column goes under /json/ plus its internal
	 * name, or under the value's own path prefix when it has one, and date columns are parsed and
	 * re-emitted as yyyy-MM-dd. An aggregate column whose value contains "#temp" in any case
	 * becomes a JSON array built from that temporary table.
	 */
	public static String toJsonBody(Hashtable params, LoadContext context) throws LoadException {
		JsonPathWriter jsonWriter = new JsonPathWriter();
		jsonWriter.setStrict(true);
		StringBuilder readOnlyCols = new StringBuilder();
		Enumeration keys = params.keys();
		while (keys.hasMoreElements()) {
			ColumnValue param = (ColumnValue) params.get(keys.nextElement());
			ColumnInfo column = param.getColumn();
			String value = param.getValue();
			String internalName = column.getProperty("other:internalname");
			if (!column.isReadOnly()) {
				if (!SchemaUtils.isEmpty(column.getProperty("other:aggregate"))
						&& SchemaUtils.contains(value, "#temp", true)) {
					jsonWriter.put("/json/" + internalName, buildJsonArray(value, param.getName(), context,
							column.getSchema()), JsonValueType.JSON);
				} else {
					if (column.getDataType() == java.sql.Types.DATE && !SchemaUtils.isEmpty(value)) {
						DateValue date = DateValue.parse(value, "yyyy-MM-dd");
						jsonWriter.put(
								SchemaUtils.isEmpty(param.getPath()) ? "/json/" + internalName
										: param.getPath() + internalName,
								date.format("yyyy-MM-dd"), JsonValueType.STRING);
					} else {
						jsonWriter.put(
								SchemaUtils.isEmpty(param.getPath()) ? "/json/" + internalName
										: param.getPath() + internalName,
								value, JsonValueType.STRING);
					}

				}
				continue;
			}
			// Read-only columns are not written. Their names are gathered so that, once all params
			// are scanned, one error lists them all.
			if (readOnlyCols.length() > 0)
				readOnlyCols.append(", ");
			readOnlyCols.append(param.getName());
		}

		if (readOnlyCols.length() > 0)
			throw ErrorFactory.createWithCode(393220, ErrorCategory.SQL,
					"Column [{0}] could not be updated. This column is read-only.",
					SchemaUtils.defaultIfEmpty(readOnlyCols.toString(), ""));
		return jsonWriter.toString();
	}

	/**
	 * Writes one JSON object per row of the temporary table at /json[i]/, recursing when a cell
	 * itself names another temporary table.
	 */
	protected static String buildJsonArray(String tempTableName, String colName, LoadContext context, String schema)
			throws LoadException {
		try {
			JsonPathWriter jsonWriter = new JsonPathWriter();
			MetadataStore metaStore = MetadataFactory.loadMetadata(context, context.getCatalogName(),
					schema, tempTableName.replaceAll("(?i)#temp", ""));
			DataRow[] rows = fetchRows(tempTableName, colName, context);
			for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
				DataRow row = rows[rowIndex];
				String[] columnNames = row.getColumnNames();
				for (String columnName : columnNames) {
					ColumnInfo column = metaStore.getColumn(columnName);
					String paramValue = row.getValue(columnName);
					String paramPath = metaStore.getColumnProperty(columnName,
							"other:internalname");
					paramPath = SchemaUtils.defaultIfEmpty(paramPath, columnName);
					// Keeps only the part after the first slash, so "item/rate" becomes "rate". A
					// name without a slash gives indexOf -1, and substring(0) keeps it whole.
					int slashIndex = paramPath.indexOf('/');
					paramPath = paramPath.substring(slashIndex + 1);
					if (!SchemaUtils.isEmpty(paramValue)) {
						if (!SchemaUtils.isEmpty(column.getProperty("other:aggregate"))
								&& SchemaUtils.contains(paramValue, "#temp", true)) {
							jsonWriter.put("/json[" + rowIndex + "]/" + paramPath,
									buildJsonArray(paramValue, columnName, context, schema), JsonValueType.JSON);
							continue;
						}
						jsonWriter.put("/json[" + rowIndex + "]/" + paramPath, row.getValue(columnName),
								MetadataFactory.toJsonType(metaStore.getColumnType(columnName), JsonValueType.STRING));
					} else {
						continue;
					}
				}
			}

			String result = jsonWriter.toString();
			// When every cell is empty nothing is written, and "[]" is returned so the caller
			// still gets a valid empty array.
			if (result.length() == 0)
				return "[]";
			return result;
		} catch (Exception e) {
			throw ErrorFactory.wrap(e);
		}
	}

	private static DataRow[] fetchRows(String tempTableName, String colName, LoadContext context) throws Exception {
		try {
			return TempTableStore.fetch(context.getSession(), tempTableName, colName, "", false, true);
		} finally {
			// the temporary table is dropped once it has been read
			TempTableStore.drop(context.getSession(), tempTableName);
		}
	}

	/**
	 * Only columns with a filtername property and a non-empty row value contribute. An
	 * array-element column is split on commas, skipping empty entries and the literal '', and each
	 * value goes to /json/<aggregate>[n]/<filtername>, where n counts only written entries, so
	 * "a,,b" uses indices 0 and 1. Dates are parsed and written as yyyy-MM-dd, and other values
	 * are typed by their column's data type.
	 */
	protected static String buildFilterQuery(ColumnInfo[] filterParams, DataRow row, ResponseInfo responseInfo)
			throws LoadException {
		JsonPathWriter json = new JsonPathWriter();
		for (ColumnInfo filterParam : filterParams) {
			if (SchemaUtils.isEmpty(filterParam.getProperty("other:filtername"))
					|| SchemaUtils.isEmpty(row.getValue(filterParam.getName())))
				continue;
			if (!SchemaUtils.isEmpty(filterParam.getProperty("other:isarrayelement"))) {
				String filterValues[] = SchemaUtils.split(row.getValue(filterParam.getName()), ",");
				int n = 0;
				for (int i = 0; i < filterValues.length; i++) {
					if (!SchemaUtils.isEmpty(filterValues[i])
							&& !SchemaUtils.equalsIgnoreCase(filterValues[i], "''"))
						json.put("/json/" + filterParam.getProperty("other:aggregate") + "[" + n++ + "]/"
								+ filterParam.getProperty("other:filtername"), filterValues[i], JsonValueType.STRING);
				}
				continue;
			}
			String paramValue = row.getValue(filterParam.getName());
			if (!SchemaUtils.isEmpty(paramValue))
				if (filterParam.getDataType() == java.sql.Types.DATE) {
					DateValue date = DateValue.parse(paramValue, false, true);
					json.put("/json/" + filterParam.getProperty("other:filtername"), date.format("yyyy-MM-dd"),
							MetadataFactory.toJsonType(filterParam.getDataType(), JsonValueType.STRING));
				} else {
					json.put("/json/" + filterParam.getProperty("other:filtername"), paramValue,
							MetadataFactory.toJsonType(filterParam.getDataType(), JsonValueType.STRING));
				}
		}

		return json.toString();
	}
}
