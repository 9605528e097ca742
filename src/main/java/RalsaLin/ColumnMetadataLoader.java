/*
 * Builds the column list for one table, first from the members of the table's "Internal.rsd"
 * layout and then, when the module supports custom fields and the context allows them, from custom
 * fields found in pages of records fetched from the service. execute drives the paging loop; each
 * request's JSON parser is given this instance and the writer, and initialize reads the writer's
 * current row to add custom-field columns and to set hasMorePages, which the loop checks before
 * the next request. Columns, the seen-name table and hasMorePages live in fields that execute
 * never resets, so they carry over if execute runs again on the same instance.
 */
package RalsaLin;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Loads column metadata, including the custom fields.
 * 
 * <ul>
 * <li>loads the custom-fields metadata dynamically by paging through the records.</li>
 * </ul>
 */
public class ColumnMetadataLoader implements MetadataLoader, MetadataInitializer {

    @Override
    public void execute(LoadContext context, RequestInfo request, ResponseInfo response) throws LoadException {
        // The same writer supplies the table and schema names, feeds the JSON parser, and is
        // passed to the sorter at the end.
        MetadataWriter writer = response.getMetadataWriter();

        catalogName = context.getCatalogName();
        tableName = writer.getProperty("TableName");
        // A schema name from the context wins; the writer's SchemaName property is used only when
        // the context gives none.
        schemaName = SchemaUtils.defaultIfEmpty(context.getSchemaName(), writer.getProperty("SchemaName"));

        module = MetadataFactory.loadModule(context, context.getCatalogName(), schemaName, tableName, true, true);

        // Only the first ";"-separated select path is used, and only for the custom-field endpoint
        // of ordinary tables.
        String select = SchemaUtils.defaultIfEmpty(module.getProperty("other:select"), "");
        String selectPaths[] = SchemaUtils.split(select, ";");
        String relativePath = SchemaUtils.defaultIfEmpty(module.getProperty("other:relativexpath"), "");

        // Custom-field loading needs both flags: the module flag defaults to false, the user's
        // IncludeCustomFields setting defaults to true.
        boolean isCf = SchemaUtils.toBoolean(module.getProperty("other:supportscustomfield"), false);
        boolean includingCf = SchemaUtils.toBoolean(context.getProperty("IncludeCustomFields"), true);

        // Filter support is decided case-insensitively for just these two tables and only affects
        // the custom-field columns built by addColumn.
        hasFilterSupport = SchemaUtils.equalsIgnoreCase("Invoices", tableName)
                || SchemaUtils.equalsIgnoreCase("VendorCredits", tableName);
        // Layout columns are added before any custom fields, from a file named after the table,
        // for example "InvoicesInternal.rsd" for "Invoices".
        addColumnsFromLayout(tableName, tableName + "Internal.rsd",
                columns, context);

        int pageNo = 1;
        int maxRows = SchemaUtils.parseInt(context.getProperty("rowscandepth"),
                200);
        int batchSize = 200;
        // Rounds up to whole batches of 200 rows: the default 200 gives 1 batch, 450 gives 2 + 1 =
        // 3, and 0 or a negative depth gives at most 0, so no request is made.
        int numOfBatches = (maxRows / batchSize)
                + ((maxRows > 0 && maxRows % batchSize != 0) ? 1 : 0);

        // The loop ends when custom fields are off, the last page did not report more pages, or
        // the batch count is used up.
        while ((isCf) && (includingCf) && hasMorePages && numOfBatches > 0) {
            // Cleared before each request so that paging stops unless processing the returned rows
            // sets it back to true.
            hasMorePages = false;
            // An OrganizationId from the context wins; otherwise the module's BaseSchemaName is
            // used as the organization id.
            String orgId = SchemaUtils.isEmpty(context.getProperty("OrganizationId"))
                    ? module.getProperty("BaseSchemaName")
                    : context.getProperty("OrganizationId");
            String endPoint = "";
            // Three endpoint forms: this table uses the module's other:metaselect path,
            // Organizations takes no organization id, and every other table uses the first select
            // path.
            if (SchemaUtils.equalsIgnoreCase(tableName, "RetainerInvoiceListPayments")) {
                endPoint = SchemaUtils.format(module.getProperty("other:metaselect")
                        + "?organization_id={0}&", new String[] { orgId });
            } else if (SchemaUtils.equalsIgnoreCase(tableName, "Organizations")) {
                endPoint = ("/organizations" + "?");
            } else {
                endPoint = SchemaUtils.format(selectPaths[0] + "?organization_id={0}&",
                        new String[] { orgId });
            }

            // Paging parameters go last; the second page, for example, ends in
            // "per_page=200&page=2".
            endPoint = endPoint + "per_page=" + batchSize + "&page=" + pageNo;

            HttpRequest httpRequest = new HttpRequest(InventoryRequests.buildRequest(context, endPoint), 
                    InventoryRequests.newJsonParser(writer, this, relativePath,
                            InventoryRequests.pagingKeys()));
            httpRequest.setListener(new PageListener());
            try {
                httpRequest.execute();
                // Page and batch counters advance only after a request succeeds.
                pageNo = pageNo + 1;
                numOfBatches = numOfBatches - 1;
            } catch (HttpException e) {
                // A failed request is marked as not retryable and rethrown, which ends the whole
                // load.
                e.setRetryable(false);
                throw e;
            }
        }
        ColumnSorter.sort(columns, writer);
    }

    /**
     * Builds a custom-field column with the catalog and schema names taken in execute, the column
     * name as description and internal name, and never read-only.
     */
    private void addColumn(String tableName, String colName, String colType) {
        ColumnInfo.Builder builder = new ColumnInfo.Builder().catalog(catalogName)
                .schema(schemaName).table(tableName).name(colName).typeName(colType)
                .property("info:description", colName).property("other:internalname", colName);
        builder.readOnly(false);
        if (hasFilterSupport) {
            builder.property("other:filterable", "true");
            builder.property("other:isContainsSupported", "true");
            builder.property("other:supportedoperators", "LIKE");
        }
        columns.add(builder.build());
    }

    /**
     * Adds the columns described by the members of the given rsd layout file.
     * Errors while reading the layout are ignored.
     * 
     * @param tableName table name to add column metadata for
     * @param layout rsd file name for base layout
     * @param metaInfo list of columns
     * @param context credentials and other configuration parameters
     */
    private void addColumnsFromLayout(String tableName, String layout, List metaInfo,
            LoadContext context) throws LoadException {
        // An empty layout name adds nothing; execute always passes a non-empty name.
        if (SchemaUtils.isEmpty(layout)) {
            return;
        }
        // Any exception while reading the layout or building a column is swallowed, so columns
        // added before the failure stay in the list and the rest are dropped.
        try {
            LayoutReader layoutReader = new LayoutReader(context, null);
            for (JsonNode member : layoutReader.getMembers(layoutReader.read(layout))) {
                String memberTypeValue = member.get("info:type");
                // Only members whose info:type is "data" or "input", in any case, become columns;
                // members with no type or any other type are skipped.
                if ((memberTypeValue == null) || !((memberTypeValue.equalsIgnoreCase("data")
                        || memberTypeValue.equalsIgnoreCase("input")))) {
                    continue;
                }

                // Defaults: type string, column size -1, precision and scale 0, nullable unless
                // info:required is true; a VIEW table forces read-only, and input members are
                // flagged special.
                ColumnInfo.Builder builder = new ColumnInfo.Builder()
                        .name(member.get("info:name")).table(tableName)
                        .schema(this.module.getProperty("BaseSchemaName")).catalog(this.module.getProperty("BaseCatalogName"))
                        .key(SchemaUtils.toBoolean(member.get("info:iskey"), false))
                        .typeName(SchemaUtils.defaultIfEmpty(member.get("info:datatype"), "string"))
                        .property("info:description", SchemaUtils.defaultIfEmpty(member.get("info:description"), ""))
                        .property("other:filterable", String.valueOf(SchemaUtils.toBoolean(member.get("info:filterable"), false)))
                        .property("other:internalname", SchemaUtils.defaultIfEmpty(member.get("other:internalname"), ""))
                        .property("other:filtername", SchemaUtils.defaultIfEmpty(member.get("other:filtername"), ""))
                        .property("other:aggregate", SchemaUtils.defaultIfEmpty(member.get("other:aggregate"), ""))
                        .columnSize(SchemaUtils.parseInt(member.get("info:columnsize"), -1))
                        .readOnly(SchemaUtils.equalsIgnoreCase(this.module.getProperty("TableType"), "VIEW") ? true
                                : SchemaUtils.toBoolean(member.get("info:isreadonly"), false))
                        .nullable(!SchemaUtils.toBoolean(member.get("info:required"), false))
                        .property("info:references", SchemaUtils.defaultIfEmpty(member.get("info:references"), ""))
                        .property("info:values", SchemaUtils.defaultIfEmpty(member.get("info:values"), ""))
                        .property("info:default", SchemaUtils.defaultIfEmpty(member.get("info:default"), ""))
                        .special(SchemaUtils.equalsIgnoreCase(member.get("info:type"), "input"))
                        .precision(SchemaUtils.parseInt(member.get("info:precision"), 0))
                        .scale(SchemaUtils.parseInt(member.get("info:scale"), 0));

                StringBuilder opBuilder = new StringBuilder();
                // Joins every info:value entry with commas and drops the trailing one, so values
                // "A" and "B" give "A,B", set again as info:values.
                int opLength = member.getCount("info:value");
                for (int i = 0; i < opLength; i++) {
                    opBuilder.append(member.get("info:value", i)).append(",");
                }
                int oplen = opBuilder.length();
                if (oplen > 0) {
                    builder.property("info:values", opBuilder.substring(0, oplen - 1));
                }
                // Copy the other:* properties
                String[] customKeys = member.findKeys("other:*");
                for (String customKey : customKeys) {
                    builder.property(customKey, member.get(customKey));
                }
                metaInfo.add(builder.build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * This method adds the column metadata for the custom fields.
     * 
     */
    @Override
    public void initialize(MetadataWriter writer) throws LoadException {
        // Reads the writer's current row, records whether the service reports another page, and
        // adds one column per new custom field in that row.
        JsonNode row = writer.getCurrentRow();
        // A row without has_more_page counts as the last page.
        hasMorePages = SchemaUtils.toBoolean(row.get("has_more_page"), false);

        // When index keys exist, labels are read by position 0 to count-1 rather than from the key
        // names: two index keys read custom_fields_0_label and custom_fields_1_label, and label
        // "Region" yields column "cf_Region" typed by custom_fields_0_data_type.
        String keys[] = row.findKeys("custom_fields_*_index");
        if (keys.length > 0) {
            for (int j = 0; j < keys.length; j++) {
                String colName = "cf_" + row.get("custom_fields_" + j + "_label");
                // Names already added on an earlier row or page are skipped, so the first type
                // seen wins; rows with an empty label add nothing.
                if (!addedCustomFields.containsKey(colName)
                        && !SchemaUtils.isEmpty(row.get("custom_fields_" + j + "_label"))) {
                    addColumn(tableName, colName, row.get("custom_fields_" + j + "_data_type"));
                    addedCustomFields.put(colName, tableName);
                }
            }
        } else {
            // Without index keys, each key starting with "cf_" becomes a column of that exact
            // name, typed String.
            keys = row.findKeys("cf_*");
            for (String key : keys) {
                if (!addedCustomFields.containsKey(key)) {
                    addColumn(tableName, key, "String");
                    addedCustomFields.put(key, tableName);
                }
            }
        }
    }

    /**
     * Collects both layout and custom-field columns until execute hands them to the sorter.
     */
    private ArrayList<ColumnInfo> columns = new ArrayList<>();
    private String tableName;
    private String schemaName = "";
    private String catalogName = "";
    private boolean hasFilterSupport = false;
    /**
     * Starts true so that the first page is always requested when custom fields are enabled.
     */
    boolean hasMorePages = true;
    /**
     * Maps each added custom-field name to its table and is used only to detect names already
     * added.
     */
    private Hashtable addedCustomFields = new Hashtable();
    private ModuleInfo module;
}
