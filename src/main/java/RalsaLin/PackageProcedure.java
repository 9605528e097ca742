/*
 * execute takes OrganizationId from the load config, falls back to the writer's property, and
 * throws if both are empty. It then builds the request URL and sends a request whose JSON at
 * /json/package is parsed back into the writer with this object passed along, and PageListener is
 * attached. initialize copies custom field label/value pairs from the current row into writer
 * properties, then adds one row.
 */
package RalsaLin;

public class PackageProcedure implements MetadataLoader, MetadataInitializer {

    @Override
    public void execute(LoadContext config, RequestInfo requestInfo, ResponseInfo responseInfo) throws LoadException {
        MetadataWriter writer = responseInfo.getMetadataWriter();

        String organizationId = config.getProperty("OrganizationId");
        if (SchemaUtils.isEmpty(organizationId)) {
            organizationId = writer.getProperty("OrganizationId");
        }

        if (SchemaUtils.isEmpty(organizationId)) {
            throw ErrorFactory.create("OrganizationId", "Column {0} is required to execute this Stored Procedure", "OrganizationId");
        }

        String queryString = "?organization_id={0}";

        // The writer's url property is expected to hold an {id} placeholder, which is filled with
        // the writer's Id property.
        String url = SchemaUtils.replace(writer.getProperty("url"), "{id}", writer.getProperty("Id"));
        // {0} takes the organization id, so an id of 42 appends "?organization_id=42".
        String requestUrl = SchemaUtils.format(url + queryString,
                new String[] {
                    organizationId
                });

        TokenResponse tokenResponse = InventoryRequests.buildRequest(config, requestUrl);

        HttpRequest httpRequest = new HttpRequest(tokenResponse, InventoryRequests.newJsonParser(writer, this, "/json/package", null));
        httpRequest.setListener(new PageListener());

        httpRequest.execute();
    }

    @Override
    public void initialize(MetadataWriter writer) throws LoadException {

        String names[] = writer.getCurrentRow().findKeys("custom_fields_*_label");
        if (names.length == 0) {
            return;
        }
        // Keys are rebuilt from the index rather than read from names, so three matches read
        // custom_fields_0 through custom_fields_2.
        for (int i = 0; i < names.length; i++) {
            String labelPath = "custom_fields_" + i + "_label", labelName = writer.getCurrentRow().get(labelPath);
            String labelSchemaPath = "custom_fields_" + i + "_value", labelSchemaName = writer.getCurrentRow().get(labelSchemaPath);
            writer.setProperty(labelName, labelSchemaName);
        }
        // Reached only when at least one label key exists; otherwise no row is added.
        writer.addRow();
    }
}
