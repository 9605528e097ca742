package RalsaLin;

public class InvoiceTemplateUpdateProcedure implements MetadataLoader, MetadataInitializer {
	@Override
	public void execute(DatabaseConfig connection, ExecutionContext executionContext, RequestContext requestContext)
			throws MetadataException {

		MetadataWriter params = requestContext.getParams();

		String organizationid = SchemaUtils.isEmpty(connection.getProperty("OrganizationId")) ? params.getString("OrganizationId")
				: connection.getProperty("OrganizationId");

		if (SchemaUtils.isEmpty(organizationid))
			throw ProcedureErrors.columnRequired("OrganizationId",
					"Column {0} is required to execute this Stored Procedure", "OrganizationId");

		String uri=null;

		String method =  params.getString("_op");
		String id = null;
		TokenResponse reqest=null;

		id = params.getString("Id");

		if (SchemaUtils.isEqual(method, "InvoiceUpdateTemplate") || SchemaUtils.isEqual(method, "RetainerInvoiceUpdateTemplate") || SchemaUtils.isEqual(method, "CreditNoteUpdateTemplate")) {
			String path = "/templates/{0}?organization_id={1}";
			uri=SchemaUtils.replace(params.getString("url"),"{id}",id)+path;
			reqest = FieldNames.buildRequest(connection, SchemaUtils.format(uri,new String[] { params.getString("TemplateId"),organizationid}));
		} else if (SchemaUtils.isEqual(method, "InvoiceUpdateAttachmentPreference"))
		{
			String path = "?organization_id={0}"+"&can_send_in_mail={1}";
			uri=SchemaUtils.replace(params.getString("url"),"{id}",id)+path;
			reqest = FieldNames.buildRequest(connection, SchemaUtils.format(uri, new String[] { organizationid,SchemaUtils.encode((SchemaUtils.parseBoolean(params.getString("CanSendInMail"),false))+"")}));
		}
		else {
			String path = "?organization_id={0}";
			uri=SchemaUtils.replace(params.getString("url"),"{id}",id)+path;
			reqest = FieldNames.buildRequest(connection, SchemaUtils.format(uri, new String[] { organizationid}));
		}

		HttpRequest request = new HttpRequest(reqest, null);

		request.setBody(FieldNames.buildFilterQuery(VersionChecks.buildParameters(params,method),params.getValues() ,requestContext));

		request.send();

		params.setString("status", "Success");
		params.commitRow();
	}

	@Override
	public void initialize(MetadataWriter params) throws MetadataException {

	}
}
