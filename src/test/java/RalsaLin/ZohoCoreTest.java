package RalsaLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class ZohoCoreTest {
    /**
     * The context has no OrganizationId, so each call must put organization_id in its own query;
     * ZohoWriteTest adds it for its tests.
     */
    static LoadContext connection() throws Exception {
        ZohoStandIn.start();
        LoadContext context = new LoadContext("CData", "ZohoInventory");
        context.setProperty("OAuthAccessToken", ZohoStandIn.issueAccessToken());
        return context;
    }

    /** Collects each item's current row. */
    static class Rows implements MetadataLoader, MetadataInitializer {
        final List<JsonNode> rows = new ArrayList<JsonNode>();

        /**
         * Left empty: rows reach this collector only through initialize.
         */
        public void execute(LoadContext context, RequestInfo request, ResponseInfo response) {
        }

        public void initialize(MetadataWriter item) {
            rows.add(item.getCurrentRow());
        }
    }

    @Test
    public void catalogueListsEveryTableWithItsProperties() throws Exception {
        MetadataWriter item = new MetadataWriter();
        item.setProperty("Request", "tables");
        new InventoryTableMetadata().execute(new LoadContext("CData", "ZohoInventory"), null, new ResponseInfo(item));
        // The catalogue's order matters: row 2 must be Contacts and row 1 a table that refuses
        // inserts, so adding or reordering tables breaks these checks as well as the count.
        assertEquals(108, item.getRows().size());
        Map<String, String> contacts = item.getRows().get(2);
        assertEquals("Contacts", contacts.get("TableName"));
        assertEquals("TABLE", contacts.get("TableType"));
        assertEquals("ZohoInventory", contacts.get("BaseSchemaName"));
        // Holds both the list endpoint and the single-record endpoint, joined by a semicolon.
        assertEquals("/contacts;/contacts/{contact_id}", contacts.get("other:select"));
        assertEquals("true", contacts.get("other:supportscustomfield"));
        assertEquals("ContactName", contacts.get("other:insertrequired"));
        assertEquals("true", contacts.get("IsDeletable"));
        assertEquals("false", item.getRows().get(1).get("IsInsertable"));

        MetadataWriter other = new MetadataWriter();
        // A null schema lists no tables, yet loadModule with a null schema still finds
        // organizationaddress and reports it as a view.
        new InventoryTableMetadata().execute(new LoadContext("CData", null), null, new ResponseInfo(other));
        assertTrue(other.getRows().isEmpty());
        assertEquals("VIEW", MetadataFactory.loadModule(new LoadContext("CData", null), "CData", null, "organizationaddress", true, true)
                .getProperty("TableType"));
    }

    @Test
    public void requestToTheApiYieldsItemsAndItsErrors() throws Exception {
        LoadContext context = connection();
        Rows rows = new Rows();
        TokenResponse request = InventoryRequests.buildRequest(context, "/contacts?organization_id=" + ZohoStandIn.ORGANIZATION_ID + "&per_page=2&page=1");
        // buildRequest puts the API's base URL in front of the relative path and keeps its query
        // as given.
        assertEquals("https://www.zohoapis.com/inventory/v1/contacts?organization_id=10234695&per_page=2&page=1", request.getUrl());
        new HttpRequest(request, InventoryRequests.newJsonParser(new MetadataWriter(), rows, "/json/contacts; /json/contact",
                InventoryRequests.pagingKeys())).execute();
        assertEquals(2, rows.rows.size());
        assertEquals("Bowman and Co", rows.rows.get(0).get("contact_name"));
        // Custom fields are flattened with a zero-based index in the name, so
        // custom_fields_1_label is the label of the second one.
        assertEquals("Since", rows.rows.get(0).get("custom_fields_1_label"));
        assertEquals("true", rows.rows.get(1).get("has_more_page"));

        try {
            new HttpRequest(InventoryRequests.buildRequest(context, "/contacts"), null).execute();
            fail();
        } catch (HttpException e) {
            assertEquals(400, e.getStatus());
            assertEquals("Invalid value passed for organization_id", e.getMessage());
        }
    }

    @Test
    public void foreignKeyToTheParentUnlessTheTableHasTheColumn() throws Exception {
        ProviderContext context = new ProviderContext();
        ArrayList<ForeignKey> keys = new ForeignKeyRules(context, new TableInfo("InvoicesTaxes", Arrays.asList("TaxId", "TaxName")))
                .getForeignKeys("InvoicesTaxes");
        // InvoicesTaxes lacks an InvoiceId column, so the rule adds one as a key to Invoices.id.
        assertEquals(1, keys.size());
        assertEquals("InvoiceId", keys.get(0).getColumnName());
        assertEquals("Invoices", keys.get(0).getParentTable());
        assertEquals("id", keys.get(0).getParentColumn());
        // Once the table has InvoiceId itself, no key is added.
        assertTrue(new ForeignKeyRules(context, new TableInfo("InvoicesTaxes", Arrays.asList("InvoiceId", "TaxId")))
                .getForeignKeys("InvoicesTaxes").isEmpty());
        // A top-level table such as Contacts gets no parent key.
        assertTrue(new ForeignKeyRules(context, new TableInfo("Contacts", Arrays.asList("Id"))).getForeignKeys("Contacts").isEmpty());
        // the guard tests the key's own column
        assertEquals("PackageId", new ForeignKeyRules(context, new TableInfo("PackagesContactPersons", Arrays.asList("Id")))
                .getForeignKeys("PackagesContactPersons").get(0).getColumnName());
    }
}
