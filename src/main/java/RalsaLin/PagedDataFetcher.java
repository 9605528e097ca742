/*
 * Loads rows for one entity. execute reads the module and column metadata and sizes the page from
 * the query limit or the PageSize property. It then builds a search request, may apply a stored
 * page token, and sends one HTTP request. That request's parser calls initialize for each row.
 * initialize gathers row values into valueMap through fieldMap and records the next page on the
 * page provider while has_more_page is reported. After the request, aliases are applied to the
 * gathered values.
 */
package RalsaLin;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

public class PagedDataFetcher implements MetadataLoader, MetadataInitializer {
    protected MetadataStore sourceColumns;
    protected ModuleInfo module;
    private QueryExpression sourceQuery;
    private SearchCriteriaBuilder pager;
    private int requestedRows; // row limit taken from the query, 0 when there is none
    private int pageSize; // rows requested per call
    private int currentPage = 1;
    private PageProvider pageProvider;
    private boolean canPage = true; // whether the request is executed
    private boolean hasMorePages = false;

    /**
     * Built once by MetadataFactory.initFieldMap on the first row and reused for every later row.
     */
    private Hashtable fieldMap = new Hashtable();

    /**
     * Null until the first row arrives, so execute applies aliases only when at least one row was
     * read.
     */
    private HashMap valueMap;

    // set when the entity is PurchaseReceives
    private boolean isPurchaseReceive = false;

    @Override
    public void execute(LoadContext context, RequestInfo request, ResponseInfo response) throws LoadException {
        MetadataWriter config = response.getMetadataWriter();
        this.sourceQuery = request.getQuery();
        String entityName = request.getQuery().getEntityName();
        String documentName = request.getQuery().getSource().getDocumentName();
        // The context's schema name wins. The document name is used only when it is empty.
        String schemaName = SchemaUtils.defaultIfEmpty(context.getSchemaName(), documentName);
        this.module = MetadataFactory.loadModule(context, context.getCatalogName(), schemaName, entityName, true, true);
        this.sourceColumns = MetadataFactory.loadMetadata(context, context.getCatalogName(), schemaName, entityName);
        this.isPurchaseReceive = SchemaUtils.equalsIgnoreCase(entityName, "PurchaseReceives");

        if (this.sourceQuery.getLimitClause() != null) {
               this.requestedRows = this.sourceQuery.getLimitValue();
        }

        // For example, LIMIT 50 gives pageSize 50, and no limit with no PageSize property gives
        // 200. LIMIT 500 or PageSize 300 fails the check below.
        this.pageSize = this.requestedRows > 0 ? this.requestedRows : SchemaUtils.parseInt(context.getProperty("PageSize"), 200);
        if (this.pageSize > 200) {
            throw ErrorFactory.createWithCode(327683, ErrorCategory.SQL, "Maximum page size supported  is {0}.", new Object[]{this.pageSize});
        }

        this.pager = InventoryRequests.createRequest(request, this.sourceColumns, this.module, config, context, this);
        this.pager.setPerPage(this.pageSize);
        // Entities listed in organizationTables get no organization id. The others use the
        // OrganizationId property, falling back to the module's BaseSchemaName.
        if (!SchemaUtils.arrayContains(InventoryRequests.organizationTables, entityName, true)) {
            this.pager.setOrganizationId(SchemaUtils.defaultIfEmpty(context.getProperty("OrganizationId"), this.module.getProperty("BaseSchemaName")));
        }

        this.pager.prepare();

        String relativePath = this.module.getProperty("other:relativexpath");
        // A page token is applied only when there is no special column, removepagingparams is not
        // true and the query set no row limit.
        if ((!this.pager.hasSpecialColumn()) && (!SchemaUtils.toBoolean(this.module.getProperty("other:removepagingparams"), false))
            && (this.requestedRows == 0)) {
            this.applyPaging(config);
        }

        TokenResponse tokenResponse = InventoryRequests.buildRequest(context, this.pager.getEndpoint());
        HttpRequest zohoRequest = new HttpRequest(tokenResponse, InventoryRequests.newJsonParser(config, this, relativePath, this.buildAggregateMap()));

        zohoRequest.setListener(new PageListener());
        // canPage stays true unless applyPaging found no page token. In that case no request is
        // sent and initialize is never called.
        if (this.canPage) {
            zohoRequest.execute();
        }

        if (this.valueMap != null) {
            MetadataFactory.applyAliases(this.valueMap, this.sourceColumns, "other:internalname", true);
        }

        // Cleared so the next execute on this instance starts without a stale flag.
        this.hasMorePages = false;
    }

    /**
     * Reads the next page token; without one the page provider is reset and no request is sent,
     * otherwise the request is moved to that page.
     */
    private void applyPaging(MetadataWriter config) throws LoadException {
        // The token comes from the writer's paging state under rows@next. The page provider is
        // read from the writer's objects.
        String pageToken = config.getPagingState().get("rows@next");
        this.pageProvider = (PageProvider) config.getObject("PageProvider");

        if (SchemaUtils.isEmpty(pageToken)) {
            ((PageTracker) this.pageProvider).setState(1);
            ((PageTracker) this.pageProvider).setPage(this.currentPage);
            this.pageProvider.setNextPage("foo");
            this.canPage = false;
        } else {
            // currentPage becomes the page named by the token. It also serves as the fallback page
            // in initialize.
            this.currentPage = PageTracker.parsePage(pageToken, new int[1]);
            this.pager.setPage(this.currentPage);
            this.pager.setPerPage(this.pageSize);
            this.pager.refresh();
        }
    }

    /**
     * Maps the path of every column that has an aggregate to its lower-cased aggregate name
     */
    private Hashtable buildAggregateMap() {
        // Starts from the paging keys and adds one entry per aggregated column. The key is
        // singlerelativexpath, a slash and internalname, and the value is the column name in lower
        // case. For example, a column Quantity with internal name qty under item maps item/qty to
        // quantity.
        Hashtable aggregationMap = InventoryRequests.pagingKeys();

        for (ColumnInfo column : this.sourceColumns.getColumns()) {
            if (!SchemaUtils.isEmpty(column.getProperty("other:aggregate")))
                aggregationMap.put((this.module.getProperty("other:singlerelativexpath")) + "/"
                                           + column.getProperty("other:internalname"), column.getName().toLowerCase(Locale.ROOT));
        }

        return aggregationMap;
    }

    /**
     * Collects the values of the current row and requests the next page while more pages are reported
     */
    @Override
    public void initialize(MetadataWriter response) throws LoadException {
        JsonNode responseRoot = response.getCurrentRow();

        // Only the first row sets valueMap and builds the field mapping. Later rows append into
        // the same map.
        if (this.valueMap == null) {
            this.valueMap = responseRoot.getValues();
            MetadataFactory.initFieldMap(this.valueMap, this.sourceColumns, this.sourceQuery, this.fieldMap);
        }

        MetadataFactory.appendValues(this.valueMap, responseRoot.getFields(), this.fieldMap);
        // For purchase-receive rows, receive_id is copied into purchasereceiveid so the value is
        // available under that name too.
        if (this.isPurchaseReceive && !SchemaUtils.isEmpty(responseRoot.get("receive_id"))) {
            responseRoot.set("purchasereceiveid", responseRoot.get("receive_id"));
        }

        // Once true, the flag stays true for the rest of this load, and later rows cannot clear
        // it.
        this.hasMorePages = this.hasMorePages ? this.hasMorePages : SchemaUtils.toBoolean(responseRoot.get("has_more_page"), false);
        if (this.hasMorePages && this.pageProvider != null) {
            // The next page is the row's page field plus one, falling back to currentPage plus
            // one. For example, page 3 sets the next page to 4.
            int nextPage = SchemaUtils.parseInt(responseRoot.get("page"), this.currentPage) + 1;
            // Values that are not positive are skipped. For example, page -1 gives 0 and no next
            // page is set.
            if (nextPage > 0) {
                this.pageProvider.setNextPage(nextPage + "");
            }
        }

        response.nextRow();
    }
}
