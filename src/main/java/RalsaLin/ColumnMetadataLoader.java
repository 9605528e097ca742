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
public class ColumnMetadataLoader implements SchemaMetadataProvider, MetadataInitializer {

    @Override
    public void a(DatabaseConfig endpoint, ExecutionContext env, RequestContext con) throws MetadataException {
        MetadataWriter mw = con.a();
        ArrayList<ColumnDefinition> metaInfo = columns;

        viewName = endpoint.a();
        tableName = mw.c("TableName");
        schemaName = SchemaUtils.j(endpoint.b(), mw.c("SchemaName"));

        connection = VersionChecks.a(endpoint, endpoint.a(), schemaName, tableName, true, true);

        String select = SchemaUtils.j(connection.a("other:select"), "");
        String aggURL[] = SchemaUtils.q(select, ";");
        String relativePath = SchemaUtils.j(connection.a("other:relativexpath"), "");

        boolean isCf = SchemaUtils.c(connection.a("other:supportscustomfield"), false);
        boolean includingCf = endpoint.b("IncludeCustomFields", true);

        hasFilterSupport = SchemaUtils.m("Invoices", tableName)
                || SchemaUtils.m("VendorCredits", tableName);
        addColumnsFromLayout(tableName, tableName + "Internal.rsd",
                metaInfo, endpoint);

        int pageNo = 1;
        int maxRows = SchemaUtils.a(endpoint.a("rowscandepth"),
                -1);
        int batchSize = 200;
        int numOfBatches = (maxRows / batchSize)
                + ((maxRows > 0 && maxRows % batchSize != 0) ? 1 : 0);

        while ((isCf) && (includingCf) && hasMorePages && numOfBatches > 0) {
            hasMorePages = false;
            String orgId = SchemaUtils.H(endpoint.a("OrganizationId"))
                    ? connection.c()
                    : endpoint.a("OrganizationId");
            String ic = "";

            String endPoint = "";
            if (SchemaUtils.m(tableName, "RetainerInvoiceListPayments")) {
                endPoint = SchemaUtils.d(connection.a("other:metaselect")
                        + "?organization_id={0}&", new String[] { orgId });
            } else if (SchemaUtils.m(tableName, "Organizations")) {
                endPoint = ("/organizations" + "?");
            } else {
                endPoint = SchemaUtils.d(aggURL[0] + "?organization_id={0}&",
                        new String[] { orgId });
            }

            endPoint = endPoint + "per_page=" + batchSize + "&page=" + pageNo;

            HttpRequest httpRequest = new HttpRequest(FieldNames.buildRequest(endpoint, endPoint), 
                    FieldNames.newJsonRequest(mw, this, relativePath,
                            FieldNames.pagingKeys()));
            httpRequest.a(new PageListener(httpRequest));
            try {
                httpRequest.a();
                pageNo = pageNo + 1;
                numOfBatches = numOfBatches - 1;
            } catch (HttpException e) {
                e.b(false);
                throw e;
            }
        }
        ColumnSorter.a(metaInfo, mw);
    }

    private void addColumn(String tableName, String colName, String colType) {
        ColumnDefinition.Builder cmI = new ColumnDefinition.Builder().b(viewName)
                .a(schemaName).c(tableName).d(colName).e(colType)
                .i(colName).f(colName);
        cmI.g(false);
        if (hasFilterSupport) {
            cmI.a(Boolean.valueOf(true));
            cmI.a("other:isContainsSupported", "true");
            cmI.a("other:supportedoperators", "LIKE");
        }
        columns.add(cmI.build());
    }

    /**
     * Adds the columns described by the members of the given rsd layout file.
     * Errors while reading the layout are ignored.
     * 
     * @param tableName table name to add column metadata for
     * @param layout rsd file name for base layout
     * @param metaInfo list of columns
     * @param endpoint credentials and other configuration parameters
     */
    private void addColumnsFromLayout(String tableName, String layout, List metaInfo,
            DatabaseConfig endpoint) throws MetadataException {
        if (SchemaUtils.H(layout)) {
            return;
        }
        try {
            LayoutReader layoutReader = new LayoutReader(endpoint, null);
            for (JsonNode member : layoutReader.a(layoutReader.a(layout))) {
                String memberTypeValue = member.a("info:type");
                if ((memberTypeValue == null) || !((memberTypeValue.equalsIgnoreCase("data")
                        || memberTypeValue.equalsIgnoreCase("input")))) {
                    continue;
                }

                ColumnDefinition.Builder cmI = new ColumnDefinition.Builder()
                        .d(member.a("info:name")).c(tableName)
                        .a(this.connection.c()).b(this.connection.a())
                        .a(SchemaUtils.c(member.a("info:iskey"), false))
                        .e(SchemaUtils.j(member.a("info:datatype"), "string"))
                        .i(SchemaUtils.j(member.a("info:description"), ""))
                        .a(Boolean.valueOf(SchemaUtils.c(member.a("info:filterable"), false)))
                        .f(SchemaUtils.j(member.a("other:internalname"), ""))
                        .g(SchemaUtils.j(member.a("other:filtername"), ""))
                        .h(SchemaUtils.j(member.a("other:aggregate"), ""))
                        .a(SchemaUtils.a(member.a("info:columnsize"), -1))
                        .b(SchemaUtils.m(this.connection.e(), "VIEW") ? true
                                : SchemaUtils.c(member.a("info:isreadonly"), false))
                        .c(SchemaUtils.c(member.a("info:required"), false))
                        .l(SchemaUtils.j(member.a("info:references"), ""))
                        .j(SchemaUtils.j(member.a("info:values"), ""))
                        .k(SchemaUtils.j(member.a("info:default"), ""))
                        .e(SchemaUtils.m(member.a("info:type"), "input"))
                        .m(SchemaUtils.j(member.a("info:precision"), ""))
                        .n(SchemaUtils.j(member.a("info:scale"), ""));

                StringBuilder opBuilder = new StringBuilder();
                int opLength = member.b("info:value");
                for (int i = 0; i < opLength; i++) {
                    opBuilder.append(member.a("info:value", i)).append(",");
                }
                int oplen = opBuilder.length();
                if (oplen > 0) {
                    cmI.j(opBuilder.substring(0, oplen - 1));
                }
                // Copy the other:* properties
                String[] customKeys = member.c("other:*");
                for (String customKey : customKeys) {
                    cmI.a(customKey, member.a(customKey));
                }
                metaInfo.add(cmI.build());
            }
        } catch (Exception e) {
        }
    }

    /**
     * This method adds the column metadata for the custom fields.
     * 
     */
    @Override
    public void a(MetadataWriter mw) throws MetadataException {
        JsonNode cJ = mw.e();
        hasMorePages = SchemaUtils.c(cJ.a("has_more_page"), false);

        String keys[] = cJ.c("custom_fields_*_index");
        if (keys.length > 0) {
            for (int j = 0; j < keys.length; j++) {
                String colName = "cf_" + cJ.a("custom_fields_" + j + "_label");
                if (!addedCustomFields.containsKey(colName)
                        && !SchemaUtils.H(cJ.a("custom_fields_" + j + "_label"))) {
                    addColumn(tableName, colName, cJ.a("custom_fields_" + j + "_data_type"));
                    addedCustomFields.put(colName, tableName);
                }
            }
        } else {
            keys = cJ.c("cf_*");
            for (String key : keys) {
                if (!addedCustomFields.containsKey(key)) {
                    addColumn(tableName, key, "String");
                    addedCustomFields.put(key, tableName);
                }
            }
        }
    }

    private ArrayList<ColumnDefinition> columns = new ArrayList<>();
    private String tableName;
    private String schemaName = "";
    private String viewName = "";
    private boolean hasFilterSupport = false;
    boolean hasMorePages = true;
    private Hashtable addedCustomFields = new Hashtable();
    private ModuleInfo connection;
}
