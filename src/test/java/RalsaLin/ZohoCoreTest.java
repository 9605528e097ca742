package RalsaLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import org.junit.Test;

public class ZohoCoreTest {
    @Test
    public void definitionOfAResource() {
        Hashtable<String, String> contacts = ApiResourceDefinitions.getDefinition("ContactsInternal");
        assertEquals("TABLE", contacts.get("type"));
        assertEquals("/contacts;/contacts/{contact_id}", contacts.get("other:select"));
        assertEquals("/json/contacts", contacts.get("other:relativexpath"));
        assertNull(ApiResourceDefinitions.getDefinition("NoSuchInternal"));
    }

    @Test
    public void foreignKeyToTheParentUnlessTheTableHasTheColumn() throws Exception {
        ProviderContext context = new ProviderContext(new LoadContext("CData", "ZohoInventory"));
        ArrayList<ForeignKey> keys = new ForeignKeyRules(context, new TableInfo("InvoicesTaxes", Arrays.asList("TaxId", "TaxName")))
                .getForeignKeys("InvoicesTaxes");
        assertEquals(1, keys.size());
        assertEquals("InvoiceId", keys.get(0).getColumnName());
        assertEquals("Invoices", keys.get(0).getParentTable());
        assertEquals("id", keys.get(0).getParentColumn());
        assertTrue(new ForeignKeyRules(context, new TableInfo("InvoicesTaxes", Arrays.asList("InvoiceId", "TaxId")))
                .getForeignKeys("InvoicesTaxes").isEmpty());
        assertTrue(new ForeignKeyRules(context, new TableInfo("Contacts", Arrays.asList("Id"))).getForeignKeys("Contacts").isEmpty());
    }
}
