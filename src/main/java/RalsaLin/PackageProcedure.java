package RalsaLin;

public class PackageProcedure implements SchemaMetadataProvider, MetadataInitializer {

    @Override
    public void execute(DatabaseConfig config, ExecutionContext ec, RequestContext wc) throws MetadataException {
        MetadataWriter writer = wc.getMetadataWriter();

        String organizationId = config.getProperty("OrganizationId");
        if (SchemaUtils.isNullOrEmpty(organizationId)) {
            organizationId = writer.getValue("OrganizationId");
        }

        if (SchemaUtils.isNullOrEmpty(organizationId)) {
            throw ProcedureErrors.create("OrganizationId", "Column {0} is required to execute this Stored Procedure", "OrganizationId");
        }

        String queryString = "?organization_id={0}";

        String pid = SchemaUtils.replace(writer.getValue("url"), "{id}", writer.getValue("Id"));
        String requestUrl = SchemaUtils.format(pid + queryString,
                new String[] {
                    organizationId
                });

        TokenResponse tc = FieldNames.buildRequest(config, requestUrl);

        HttpRequest hc = new HttpRequest(tc, FieldNames.newJsonRequest(writer, this, "/json/package", null));
        hc.addListener(new PageListener());

        hc.execute();
    }

    @Override
    public void initialize(MetadataWriter writer) throws MetadataException {

        String names[] = writer.getSettings().findKeys("custom_fields_*_label");
        if (names.length == 0) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            String labelPath = "custom_fields_" + i + "_label", labelName = writer.getSettings().get(labelPath);
            String labelSchemaPath = "custom_fields_" + i + "_value", labelSchemaName = writer.getSettings().get(labelSchemaPath);
            writer.addCustomField(labelName, labelSchemaName);
        }
        writer.applyChanges();
    }
}
