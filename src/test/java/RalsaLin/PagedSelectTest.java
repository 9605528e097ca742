/*
 * Drives ZohoExample.select and the SearchCriteriaBuilder from InventoryRequests against the
 * ZohoStandIn server and its fixed contact list. The tests cover paging by PageSize, the query
 * parameter each filter operator becomes, sorting, limits, unsupported operations, a mail
 * endpoint's default start date and which organization id wins. The endpoint helpers build and
 * prepare a request without sending it, so a filter's translation can be checked as text, while
 * names runs the same filter through a real select to show the server applies it.
 */
package RalsaLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class PagedSelectTest {
    /**
     * ZohoCoreTest's connection plus ZohoStandIn's organization id.
     */
    static LoadContext connection() throws Exception {
        LoadContext context = ZohoCoreTest.connection();
        context.setProperty("OrganizationId", ZohoStandIn.ORGANIZATION_ID);
        return context;
    }

    /**
     * Values of one column in row order; a row without that column adds null.
     */
    static List<String> column(List<Map<String, String>> rows, String name) {
        List<String> values = new ArrayList<String>();
        for (Map<String, String> row : rows)
            values.add(row.get(name));
        return values;
    }

    /**
     * Ids of the rows that a select with a single condition returns, limited to 20.
     */
    static List<String> names(String table, String column, Operator op, String value) throws Exception {
        return column(ZohoExample.select(connection(), table, new QueryNode(column, op, value), null, 20), "Id");
    }

    /** The endpoint that the builder makes for a SELECT with one condition on a table. */
    static String endpoint(String table, String column, Operator op, String value) throws Exception {
        return endpoint(OperationType.SELECT, table, column, op, value);
    }

    /** The endpoint that the builder makes for one operation with one condition on a table. */
    static String endpoint(OperationType operation, String table, String column, Operator op, String value) throws Exception {
        // Follows the same steps as a real request: load the module and its metadata, build the
        // request, set the organization id, then prepare before reading the endpoint.
        LoadContext context = connection();
        ModuleInfo module = MetadataFactory.loadModule(context, "CData", "ZohoInventory", table, true, true);
        SearchCriteriaBuilder builder = InventoryRequests.createRequest(module, MetadataFactory.loadMetadata(context, "CData", "ZohoInventory", table),
                module, new RecordData(operation, new QueryStatement(new QueryNode(column, op, value))));
        builder.setOrganizationId(ZohoStandIn.ORGANIZATION_ID);
        builder.prepare();
        return builder.getEndpoint();
    }

    @Test
    public void selectOverThreePagesWithThePageProviderCarryingTheNextPage() throws Exception {
        LoadContext context = connection();
        // Two rows a page over five contacts means three requests, 2 + 2 + 1, and the page column
        // records which request returned each row.
        context.setProperty("PageSize", "2");
        List<Map<String, String>> rows = ZohoExample.select(context, "Contacts", null, null, null);
        assertEquals(List.of("Bowman and Co", "Harbor Supplies", "Kestrel Outfitters", "Bright Lane Cafe", "Northwind Parts"),
                column(rows, "ContactName"));
        assertEquals(List.of("1", "1", "2", "2", "3"), column(rows, "page"));
        // Ids and custom fields such as cf_Segment come through on the mapped rows.
        assertEquals("460000000026049", rows.get(0).get("Id"));
        assertEquals("Retail", rows.get(0).get("cf_Segment"));
        for (String table : List.of("Bills", "Warehouses")) assertEquals(List.of(), ZohoExample.select(connection(), table, null, null, null)); // lists the stand-in holds none for
    }

    @Test
    public void eachFilterReachesTheStandInAsItsParameter() throws Exception {
        // Each line checks the parameter that one condition turns into; where names is used, the
        // server's answer to it is checked as well.
        assertTrue(endpoint("Contacts", "Status", Operator.EQUAL, "inactive").contains("status=inactive"));
        assertEquals(List.of("460000000026051"), names("Contacts", "Status", Operator.EQUAL, "inactive"));
        // For LIKE the place of the percent signs decides: only a trailing one gives startswith,
        // only a leading one gives endswith, and one at each end gives contains; CONTAINS drops
        // its asterisks.
        assertTrue(endpoint("Contacts", "ContactName", Operator.LIKE, "B%").contains("contact_name_startswith=B"));
        assertTrue(endpoint("Contacts", "ContactName", Operator.LIKE, "%parts").contains("contact_name_endswith=parts"));
        assertTrue(endpoint("Contacts", "ContactName", Operator.LIKE, "%ar%").contains("contact_name_contains=ar"));
        assertTrue(endpoint("Contacts", "Email", Operator.CONTAINS, "*harbor*").contains("email_contains=harbor"));
        // Five is every contact, so this pattern narrowed nothing in the request.
        assertEquals(5, names("Contacts", "ContactName", Operator.LIKE, "B%o%").size()); // not sent: the engine filters
        // Each date comparison has its own parameter: inclusive bounds use start and end,
        // exclusive ones use after and before.
        assertTrue(endpoint("Invoices", "Date", Operator.BIGGER_EQUAL, "2024-06-01").contains("date_start=2024-06-01"));
        assertTrue(endpoint("Invoices", "Date", Operator.BIGGER, "2024-06-01").contains("date_after=2024-06-01"));
        assertTrue(endpoint("Invoices", "Date", Operator.SMALLER, "2024-06-02").contains("date_before=2024-06-02"));
        assertTrue(endpoint("Invoices", "Date", Operator.SMALLER_EQUAL, "2024-05-31").contains("date_end=2024-05-31"));
    }

    @Test
    public void orderByIsSentAsSortColumnAndOrder() throws Exception {
        // Active contacts by name descending are Northwind, Harbor, Bright Lane and Bowman; the
        // limit of 3 drops Bowman, and the inactive Kestrel never appears.
        List<Map<String, String>> rows = ZohoExample.select(connection(), "Contacts", new QueryNode("Status", Operator.EQUAL, "active"),
                new OrderByTerm("ContactName", SortDirection.Desc), 3);
        assertEquals(List.of("Northwind Parts", "Harbor Supplies", "Bright Lane Cafe"), column(rows, "ContactName"));
        rows = ZohoExample.select(connection(), "Contacts", null, new OrderByTerm("Email", SortDirection.Desc), 2);
        assertEquals(List.of("Bowman and Co", "Harbor Supplies"), column(rows, "ContactName")); // Email has no sort: seed order
    }

    @Test
    public void limitOver200AndUnsupportedOperationsAreRefused() throws Exception {
        try {
            // A limit of 201 is refused with LoadException, and the message carries the requested
            // number.
            ZohoExample.select(connection(), "Contacts", null, null, 201);
            fail("sent");
        } catch (LoadException e) {
            assertEquals("Maximum page size supported  is 201.", e.getMessage());
        }
        LoadContext context = connection();
        // DELETE on OrganizationAddress is refused with LoadException when the request is created
        // or prepared.
        ModuleInfo view = MetadataFactory.loadModule(context, "CData", "ZohoInventory", "OrganizationAddress", true, true);
        try {
            InventoryRequests.createRequest(view, new MetadataStore(new ArrayList<ColumnInfo>()), view,
                    new RecordData(OperationType.DELETE, new QueryStatement(null))).prepare();
            fail("prepared");
        } catch (LoadException e) {
            assertEquals(" This Operation is not supported.", e.getMessage());
        }
    }

    @Test
    public void mailContentGetsADefaultStartDate() throws Exception {
        LoadContext context = connection();
        ModuleInfo mail = MetadataFactory.loadModule(context, "CData", "ZohoInventory", "ContactsGetMailContent", true, true);
        // Each hand-built column maps to its API name through other:internalname and
        // other:filtername and is marked other:filterable.
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        for (String[] c : new String[][] { { "ContactId", "string", "contact_id" }, { "EndDate", "date", "end_date" } })
            columns.add(new ColumnInfo.Builder().name(c[0]).typeName(c[1]).property("other:internalname", c[2])
                    .property("other:filtername", c[2]).property("other:filterable", "true").build());
        // ContactId fills the path, while EndDate is sent as end_date.
        QueryNode where = new QueryNode(List.of(new QueryNode("ContactId", Operator.EQUAL, "460000000026049"),
                new QueryNode("EndDate", Operator.EQUAL, "2024-06-10")));
        SearchCriteriaBuilder builder = InventoryRequests.createRequest(mail, new MetadataStore(columns), mail,
                new RecordData(OperationType.SELECT, new QueryStatement(where)));
        builder.prepare();
        assertTrue(builder.getEndpoint(), builder.getEndpoint().startsWith("/contacts/460000000026049/statements/email?"));
        // Only an end date was given, yet start_date is added, five days before it.
        assertTrue(builder.getEndpoint(), builder.getEndpoint().contains("start_date=2024-06-05"));
        assertTrue(builder.getEndpoint(), builder.getEndpoint().contains("end_date=2024-06-10"));
    }

    @Test
    public void theQuerysOrganizationAndAFilledPathWin() throws Exception {
        ModuleInfo contacts = MetadataFactory.loadModule(connection(), "CData", "ZohoInventory", "Contacts", true, true);
        ColumnInfo org = new ColumnInfo.Builder().name("OrganizationId").typeName("string")
                .property("other:filtername", "organization_id").property("other:filterable", "true").build();
        // also where the default locale lower-cases I to a dotless i
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(new java.util.Locale("tr"));
        SearchCriteriaBuilder builder;
        try {
            builder = InventoryRequests.createRequest(contacts, new MetadataStore(List.of(org)), contacts,
                    new RecordData(OperationType.SELECT, new QueryStatement(new QueryNode("OrganizationId", Operator.EQUAL, "999"))));
            // Set after the query already names organization 999; the assertions show that the
            // query's value wins.
            builder.setOrganizationId(ZohoStandIn.ORGANIZATION_ID);
            builder.prepare();
        } finally {
            // Restored in finally, so later tests in the same JVM run under the original locale.
            java.util.Locale.setDefault(locale);
        }
        assertTrue(builder.getEndpoint(), builder.getEndpoint().contains("organization_id=999"));
        assertTrue(builder.getEndpoint(), !builder.getEndpoint().contains(ZohoStandIn.ORGANIZATION_ID));
        // kept unfilled only while no path is filled completely
        assertEquals("/b", builder.buildQuery(new Hashtable<String, FilterParam>(), new String[] { "/a/{x}", "/b" }, false, false, false, true, false));
    }
}
