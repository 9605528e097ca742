/*
 * Reads column and index metadata for tables of a connected service and checks the names, order
 * and attributes of the rows written to MetadataWriter. Column rows list the fixed layout columns
 * first, then one cf_ column per custom field label found by scanning records, with RowScanDepth
 * and IncludeCustomFields controlling that scan. The helpers build a fresh connection per call,
 * but the record list that customFieldsOverTwoPagesOnce grows is shared, so that test puts the
 * seeded rows back afterwards.
 */
package RalsaLin;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class ColumnMetadataTest {
    /**
     * Runs ColumnMetadataLoader for one table and returns the writer holding its rows.
     */
    static MetadataWriter columns(LoadContext context, String table) throws Exception {
        MetadataWriter item = new MetadataWriter();
        item.setProperty("TableName", table);
        new ColumnMetadataLoader().execute(context, null, new ResponseInfo(item));
        return item;
    }

    static List<String> names(MetadataWriter item) {
        List<String> names = new ArrayList<String>();
        for (Map<String, String> row : item.getRows())
            names.add(row.get("ColumnName"));
        return names;
    }

    /**
     * rowScanDepth is passed through as given, null included.
     */
    static LoadContext connection(String rowScanDepth) throws Exception {
        LoadContext context = ZohoCoreTest.connection();
        context.setProperty("OrganizationId", ZohoStandIn.ORGANIZATION_ID);
        context.setProperty("RowScanDepth", rowScanDepth);
        return context;
    }

    @Test
    public void layoutColumnsThenCustomFields() throws Exception {
        MetadataWriter item = columns(connection("200"), "Contacts");
        assertEquals(List.of("Id", "ContactName", "CompanyName", "ContactType", "Status", "Email", "CreatedTime", "ContactPersons", "cf_Segment", "cf_Since"),
                names(item));
        // Row 0 is the key column and row 1 carries a filter name; rows 6 and 9 give
        // java.sql.Types codes as strings, TIMESTAMP for CreatedTime and DATE for cf_Since.
        assertEquals("true", item.getRows().get(0).get("IsKey"));
        assertEquals("contact_name", item.getRows().get(1).get("other:filtername"));
        assertEquals(String.valueOf(java.sql.Types.TIMESTAMP), item.getRows().get(6).get("DataType"));
        assertEquals(String.valueOf(java.sql.Types.DATE), item.getRows().get(9).get("DataType"));

        LoadContext without = connection("200");
        // With custom fields off, only the 8 layout columns remain.
        without.setProperty("IncludeCustomFields", "false");
        assertEquals(8, names(columns(without, "Contacts")).size());
        // RowScanDepth unset scans one page for the custom fields
        assertEquals(10, names(columns(connection(null), "Contacts")).size());
        // a table named in another case gets the same layout columns
        assertEquals(List.of("Id", "ContactName", "CompanyName", "ContactType", "Status", "Email", "CreatedTime", "ContactPersons"),
                names(columns(without, "contacts")));
        // OrganizationAddress yields no column rows at all.
        assertEquals(List.of(), names(columns(connection("200"), "OrganizationAddress")));
    }

    @Test
    public void customFieldsOverTwoPagesOnce() throws Exception {
        LoadContext context = connection("400");
        // The record list is shared, so a copy is kept and restored in finally whether or not the
        // assertions pass.
        List<Map<String, Object>> contacts = ZohoStandIn.records.get("contacts");
        List<Map<String, Object>> seeded = new ArrayList<Map<String, Object>>(contacts);
        try {
            // 200 extra contacts: 199 repeat the Segment label and the last adds Tier, so Tier
            // lies beyond the first page of records and the repeats must still give a single
            // column.
            for (int i = 0; i < 200; i++) {
                Map<String, Object> field = new LinkedHashMap<String, Object>();
                field.put("index", 1);
                field.put("label", i == 199 ? "Tier" : "Segment");
                field.put("value", "x");
                field.put("data_type", "string");
                Map<String, Object> contact = new LinkedHashMap<String, Object>();
                contact.put("contact_id", "9" + i);
                contact.put("contact_name", "Extra " + i);
                contact.put("custom_fields", List.of(field));
                contacts.add(contact);
            }
            List<String> names = names(columns(context, "Contacts"));
            // After the 8 layout columns come the seeded cf_Segment and cf_Since, then cf_Tier,
            // each label once.
            assertEquals(List.of("cf_Segment", "cf_Since", "cf_Tier"), names.subList(8, names.size()));
        } finally {
            contacts.clear();
            contacts.addAll(seeded);
        }
    }

    @Test
    public void indexRowsOfTheKeyColumns() throws Exception {
        MetadataWriter item = new MetadataWriter();
        // IndexMetadataProcedure takes its connection from the writer's "connection" object and
        // the table from the tableName property.
        item.setObject("connection", connection(null));
        item.setProperty("tableName", "Items");
        new IndexMetadataProcedure().execute(item);
        // Items has a single unique index, PK_Items, over its key column Id.
        assertEquals(1, item.getRows().size());
        assertEquals("PK_Items", item.getRows().get(0).get("IndexName"));
        assertEquals("Id", item.getRows().get(0).get("ColumnName"));
        assertEquals("Items", item.getRows().get(0).get("TableName"));
        assertEquals("true", item.getRows().get(0).get("IsUnique"));
    }
}
