package RalsaLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class ZohoWriteTest {
    static LoadContext connection() throws Exception {
        LoadContext context = ZohoCoreTest.connection();
        context.setProperty("OrganizationId", ZohoStandIn.ORGANIZATION_ID);
        return context;
    }

    static ColumnValue value(MetadataStore columns, String name, String value) {
        // The tests key each value by the lower-cased column name, such as contactname for
        // ContactName.
        return new ColumnValue(columns.getColumn(name), name, value, "");
    }

    /** The record the stand-in holds at a path, flattened. */
    static JsonNode get(LoadContext context, String path, String root) throws Exception {
        ZohoCoreTest.Rows rows = new ZohoCoreTest.Rows();
        // No paging keys are passed because one record is fetched, and only the first row returned
        // is kept.
        new HttpRequest(InventoryRequests.buildRequest(context, path + "?organization_id=" + ZohoStandIn.ORGANIZATION_ID),
                InventoryRequests.newJsonParser(new MetadataWriter(), rows, root, null)).execute();
        return rows.rows.get(0);
    }

    /** Deletes a table's record, so that other tests see the seeded records only. */
    static void delete(LoadContext context, String table, String id) throws Exception {
        TokenResponse delete = InventoryRequests.buildRequest(context, PagedSelectTest.endpoint(OperationType.DELETE, table, "Id", Operator.EQUAL, id));
        delete.setMethod("DELETE");
        InventoryRequests.postJson(new MetadataWriter(), null, new ZohoCoreTest.Rows(), delete, "delete");
    }

    @Test
    public void insertWithChildTempTableThenUpdate() throws Exception {
        LoadContext context = connection();
        MetadataStore columns = MetadataFactory.loadMetadata(context, "CData", "ZohoInventory", "Contacts");
        ModuleInfo contacts = MetadataFactory.loadModule(context, "CData", "ZohoInventory", "Contacts", true, true);
        // Child rows come from a temp table. The insert below names it ContactPersons#TEMP, so
        // finding it must not depend on case.
        TempTableStore.write(context.getSession(), "ContactPersons#temp", List.of(
                new DataRow(Map.of("FirstName", "Ada", "Email", "ada@tern.example.com", "IsPrimaryContact", "true")),
                new DataRow(Map.of("FirstName", "Ben"))));
        Hashtable<String, ColumnValue> values = new Hashtable<String, ColumnValue>();
        values.put("contactname", value(columns, "ContactName", "Tern Bakery"));
        values.put("contactpersons", value(columns, "ContactPersons", "ContactPersons#TEMP"));
        // Throws a LoadException naming any missing columns; ContactName is the column Contacts
        // needs on insert.
        InventoryRequests.checkRequiredColumns(contacts, values, new Hashtable(), "insert");
        ZohoCoreTest.Rows answer = new ZohoCoreTest.Rows();
        InventoryRequests.postJson(new MetadataWriter(), InventoryRequests.toJsonBody(values, context), answer,
                InventoryRequests.buildRequest(context, "/contacts?organization_id=" + ZohoStandIn.ORGANIZATION_ID), "insert");
        // The answer's record is flattened under its root key, so contact plus contact_id gives
        // contact_contact_id.
        String id = answer.rows.get(0).get("contact_contact_id");
        // The insert consumes the temp table, which holds no rows afterwards.
        assertEquals(0, TempTableStore.fetch(context.getSession(), "ContactPersons#temp", "", "", false, true).length);
        try {
            JsonNode contact = get(context, "/contacts/" + id, "/json/contact");
            assertEquals("Tern Bakery", contact.get("contact_name"));
            // Children keep the order of the temp rows: Ada first, Ben second.
            assertEquals("Ada", contact.get("contact_persons_0_first_name"));
            assertEquals("true", contact.get("contact_persons_0_is_primary_contact"));
            assertEquals("Ben", contact.get("contact_persons_1_first_name"));
            // The child table can also be selected by its parent's id through the engine-style
            // paging loop.
            assertEquals(List.of("Ada", "Ben"), PagedSelectTest.column(ZohoExample.select(context, "ContactPersons",
                    new QueryNode("ContactId", Operator.EQUAL, id), null, null), "FirstName"));

            values.clear();
            values.put("contactname", value(columns, "ContactName", "Tern Bakery Ltd"));
            InventoryRequests.checkRequiredColumns(contacts, values, new Hashtable(), "update");
            InventoryRequests.postJson(new MetadataWriter(), InventoryRequests.toJsonBody(values, context), answer,
                    InventoryRequests.buildRequest(context, PagedSelectTest.endpoint(OperationType.UPDATE, "Contacts", "Id", Operator.EQUAL, id)), "update");
            contact = get(context, "/contacts/" + id, "/json/contact");
            assertEquals("Tern Bakery Ltd", contact.get("contact_name"));
            assertEquals("Ada", contact.get("contact_persons_0_first_name"));
        } finally {
            // Runs even when an assertion fails, so the new contact does not leak into other
            // tests.
            delete(context, "Contacts", id);
        }
    }

    @Test
    public void packageInsertSendsItsSalesOrderInTheUrl() throws Exception {
        LoadContext context = connection();
        MetadataStore columns = MetadataFactory.loadMetadata(context, "CData", "ZohoInventory", "Packages");
        ModuleInfo packages = MetadataFactory.loadModule(context, "CData", "ZohoInventory", "Packages", true, true);
        Hashtable<String, ColumnValue> values = new Hashtable<String, ColumnValue>();
        values.put("salesorderid", value(columns, "SalesOrderId", "460000000029001"));
        values.put("packagenumber", value(columns, "PackageNumber", "PKG-00002"));
        // also where the default locale lower-cases the I of SalesOrderId to a dotless i
        java.util.Locale locale = java.util.Locale.getDefault();
        // Restored in finally because the default locale is JVM-wide and would otherwise affect
        // later tests.
        java.util.Locale.setDefault(new java.util.Locale("tr"));
        SearchCriteriaBuilder request;
        try {
            request = InventoryRequests.createRequest(packages, columns, packages,
                    new RecordData(OperationType.INSERT, new QueryStatement(null), values));
            request.setOrganizationId(ZohoStandIn.ORGANIZATION_ID);
            // prepare builds the endpoint and puts the sales order in its query string as
            // salesorder_id.
            request.prepare();
        } finally {
            java.util.Locale.setDefault(locale);
        }
        // Each assertion's first argument is the message shown on failure: here the endpoint, and
        // below it the body.
        assertTrue(request.getEndpoint(), request.getEndpoint().startsWith("/packages?"));
        assertTrue(request.getEndpoint(), request.getEndpoint().contains("salesorder_id=460000000029001"));
        values.remove("salesorderid"); // the sales order goes in the query string only
        values.put("date", value(columns, "Date", null)); // a date without a value is sent as null
        assertTrue(InventoryRequests.toJsonBody(values, context), InventoryRequests.toJsonBody(values, context).contains("\"date\":null"));
        ZohoCoreTest.Rows answer = new ZohoCoreTest.Rows();
        InventoryRequests.postJson(new MetadataWriter(), InventoryRequests.toJsonBody(values, context), answer,
                InventoryRequests.buildRequest(context, request.getEndpoint()), "insert");
        // Flattened the same way as contacts: package plus package_id.
        String id = answer.rows.get(0).get("package_package_id");
        try {
            JsonNode created = get(context, "/packages/" + id, "/json/package");
            assertEquals("460000000029001", created.get("salesorder_id"));
            assertEquals("PKG-00002", created.get("package_number"));
        } finally {
            delete(context, "Packages", id);
        }
    }

    @Test
    public void missingRequiredAndReadOnlyColumnsRefused() throws Exception {
        LoadContext context = connection();
        MetadataStore columns = MetadataFactory.loadMetadata(context, "CData", "ZohoInventory", "Contacts");
        Hashtable<String, ColumnValue> values = new Hashtable<String, ColumnValue>();
        values.put("email", value(columns, "Email", "x@example.com"));
        try {
            // Checked before any request: only Email is given, so ContactName is reported missing.
            InventoryRequests.checkRequiredColumns(MetadataFactory.loadModule(context, "CData", "ZohoInventory", "Contacts", true, true),
                    values, new Hashtable(), "insert");
            fail();
        } catch (LoadException e) {
            assertEquals("Following Columns: [ContactName] are required for Contacts.", e.getMessage());
        }
        // toJsonBody refuses read-only columns; checkRequiredColumns does not.
        values.put("id", value(columns, "Id", "1"));
        try {
            InventoryRequests.toJsonBody(values, context);
            fail();
        } catch (LoadException e) {
            assertEquals("Column [Id] could not be updated. This column is read-only.", e.getMessage());
        }
    }

    @Test
    public void procedureBodyFromFilterParameters() throws Exception {
        // Each parameter with other:filtername becomes one body field, in parameter order.
        // InvoiceIds is an array element with aggregate invoices, so 11,12 is split at the comma
        // into {invoice_id:11} and {invoice_id:12} under invoices. The DATE keeps 2024-07-01 of
        // 2024-07-01T09:30:00. The DECIMAL 12.5 is written unquoted. Notes has no filtername and
        // is left out.
        ColumnInfo[] parameters = {
            new ColumnInfo.Builder().name("InvoiceIds").property("other:filtername", "invoice_id")
                    .property("other:isarrayelement", "true").property("other:aggregate", "invoices").build(),
            new ColumnInfo.Builder().name("Date").dataType(java.sql.Types.DATE).property("other:filtername", "date").build(),
            new ColumnInfo.Builder().name("Amount").dataType(java.sql.Types.DECIMAL).property("other:filtername", "amount").build(),
            new ColumnInfo.Builder().name("Notes").build() };
        DataRow row = new DataRow(Map.of("InvoiceIds", "11,12", "Date", "2024-07-01T09:30:00", "Amount", "12.5", "Notes", "n"));
        assertEquals("{\"invoices\":[{\"invoice_id\":\"11\"},{\"invoice_id\":\"12\"}],\"date\":\"2024-07-01\",\"amount\":12.5}",
                InventoryRequests.buildFilterQuery(parameters, row, null));
    }

    @Test
    public void packageWithItsCustomFields() throws Exception {
        MetadataWriter item = new MetadataWriter();
        // The {id} in url is filled from the Id property.
        item.setProperty("url", "/packages/{id}");
        item.setProperty("Id", "460000000030001");
        new PackageProcedure().execute(connection(), null, new ResponseInfo(item));
        assertEquals("Parcel Co", item.getRows().get(0).get("Carrier"));

        // This context has no OrganizationId, so the procedure takes it from the item's
        // OrganizationId property.
        LoadContext noOrganization = ZohoCoreTest.connection();
        item.setProperty("OrganizationId", ZohoStandIn.ORGANIZATION_ID);
        new PackageProcedure().execute(noOrganization, null, new ResponseInfo(item));
        // The writer is reused, so its rows add up: one from the first call and one from this one.
        assertEquals(2, item.getRows().size());
        // An empty OrganizationId counts as missing.
        item.setProperty("OrganizationId", "");
        try {
            new PackageProcedure().execute(noOrganization, null, new ResponseInfo(item));
            fail();
        } catch (LoadException e) {
            assertEquals("Column OrganizationId is required to execute this Stored Procedure", e.getMessage());
        }
    }

    /**
     * _op names the update to make and url is its path template; name and value give the single
     * column being set.
     */
    static MetadataWriter update(LoadContext context, String op, String url, String id, String name, String value) throws Exception {
        MetadataWriter item = new MetadataWriter();
        item.setProperty("_op", op);
        item.setProperty("url", url);
        item.setProperty("Id", id);
        item.setProperty(name, value);
        new InvoiceTemplateUpdateProcedure().execute(context, null, new ResponseInfo(item));
        return item;
    }

    @Test
    public void templatesAndAttachmentPreferenceUpdated() throws Exception {
        LoadContext context = connection();
        // Changes seeded invoice 460000000028001 for the rest of the JVM; nothing restores its old
        // template.
        MetadataWriter item = update(context, "InvoiceUpdateTemplate", "/invoices/{id}", "460000000028001", "TemplateId", "460000000031002");
        assertEquals("Success", item.getRows().get(0).get("status"));
        assertEquals("460000000031002", get(context, "/invoices/460000000028001", "/json/invoice").get("template_id"));
        update(context, "InvoiceUpdateAttachmentPreference", "/invoices/{id}/attachment", "460000000028001", "CanSendInMail", "TRUE");
        assertEquals("true", get(context, "/invoices/460000000028001", "/json/invoice").get("can_send_in_mail"));
        try {
            // A context without OrganizationId is refused when the item has no OrganizationId to
            // fall back on.
            update(ZohoCoreTest.connection(), "InvoiceUpdateTemplate", "/invoices/{id}", "460000000028001", "TemplateId", "1");
            fail();
        } catch (LoadException e) {
            assertEquals("Column OrganizationId is required to execute this Stored Procedure", e.getMessage());
        }
    }
}
