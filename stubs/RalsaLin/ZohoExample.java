package RalsaLin;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The README's example: starts the Zoho stand-ins, signs in against the accounts stand-in through
 * OAuthSetup, lists the tables and selects the contacts whose name starts with B, two at most.
 */
public class ZohoExample {
    public static void main(String[] args) throws Exception {
        ZohoStandIn.start();
        // the browser's part of the sign-in: the authorize page sends it back with a code
        HttpURLConnection browser = (HttpURLConnection) new URL("https://accounts.zoho.com/oauth/v2/auth?response_type=code&client_id="
                + ZohoStandIn.CLIENT_ID + "&redirect_uri=http://localhost/cb").openConnection();
        browser.setInstanceFollowRedirects(false);
        LoadContext connection = new LoadContext("CData", "ZohoInventory");
        MetadataWriter signIn = new MetadataWriter();
        signIn.setObject("connection", connection);
        signIn.setProperty("AuthMode", "WEB");
        signIn.setProperty("client_id", ZohoStandIn.CLIENT_ID);
        signIn.setProperty("client_secret", ZohoStandIn.CLIENT_SECRET);
        signIn.setProperty("callback_url", "http://localhost/cb");
        signIn.setProperty("verifier", browser.getHeaderField("Location").replaceFirst(".*[?&]code=([^&]*).*", "$1"));
        new OAuthSetup().authenticate(signIn);
        connection.setProperty("OAuthAccessToken", signIn.getProperty("OAuthAccessToken"));
        connection.setProperty("OrganizationId", ZohoStandIn.ORGANIZATION_ID);

        MetadataWriter tables = new MetadataWriter();
        tables.setProperty("Request", "tables");
        new InventoryTableMetadata().execute(connection, null, new ResponseInfo(tables));
        StringBuilder names = new StringBuilder();
        for (Map<String, String> row : tables.getRows())
            names.append(names.length() == 0 ? "" : ", ").append(row.get("TableName"));
        System.out.println(tables.getRows().size() + " tables: " + names);

        System.out.println("SELECT * FROM Contacts WHERE ContactName LIKE 'B%' LIMIT 2");
        for (Map<String, String> row : select(connection, "Contacts", new QueryNode("ContactName", Operator.LIKE, "B%"), null, 2))
            System.out.println(row.get("Id") + " | " + row.get("ContactName") + " | " + row.get("Email"));
        System.exit(0); // the stand-in's server would keep the JVM running
    }

    /**
     * Runs a SELECT as an engine would: a PagedDataFetcher per call, each continuing at the page
     * the last one handed on, until none is; the rows of all calls.
     */
    static List<Map<String, String>> select(LoadContext connection, String table, QueryNode where, OrderByTerm order,
            Integer limit) throws LoadException {
        ModuleInfo module = MetadataFactory.loadModule(connection, connection.getCatalogName(), connection.getSchemaName(), table, true, true);
        SelectQuery query = new SelectQuery(null, null);
        query.setSource(module);
        query.setLimit(limit);
        QueryStatement statement = new QueryStatement(where);
        if (order != null) statement.getOrderBy().add(order);
        RequestInfo request = new RequestInfo(module, new RecordData(OperationType.SELECT, statement), query);
        MetadataWriter item = new MetadataWriter();
        PageTracker pages = new PageTracker(item);
        item.setObject("PageProvider", pages);
        do {
            new PagedDataFetcher().execute(connection, request, new ResponseInfo(item));
        } while (pages.next());
        return item.getRows();
    }
}
