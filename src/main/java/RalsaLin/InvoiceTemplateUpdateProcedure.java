/*
 * Sends a PUT for an update action chosen by the _op parameter. It resolves the organization id,
 * builds the request URI from the url parameter and the action, and sets a body built from the
 * parameters. It then reports success as one output row; initialize does nothing.
 */
package RalsaLin;

public class InvoiceTemplateUpdateProcedure implements MetadataLoader, MetadataInitializer {
	@Override
	public void execute(LoadContext connection, RequestInfo requestInfo, ResponseInfo responseInfo)
			throws LoadException {

		MetadataWriter params = responseInfo.getMetadataWriter();

		// The connection's OrganizationId takes precedence; the parameter value is used only when
		// that property is empty, and execution stops if both are empty.
		String organizationid = SchemaUtils.isEmpty(connection.getProperty("OrganizationId")) ? params.getProperty("OrganizationId")
				: connection.getProperty("OrganizationId");

		if (SchemaUtils.isEmpty(organizationid))
			throw ErrorFactory.create("OrganizationId",
					"Column {0} is required to execute this Stored Procedure", "OrganizationId");

		String uri=null;

		String method =  params.getProperty("_op");
		String id = null;
		TokenResponse tokenResponse=null;

		id = params.getProperty("Id");

		if (SchemaUtils.equalsIgnoreCase(method, "InvoiceUpdateTemplate") || SchemaUtils.equalsIgnoreCase(method, "RetainerInvoiceUpdateTemplate") || SchemaUtils.equalsIgnoreCase(method, "CreditNoteUpdateTemplate")) {
			String path = "/templates/{0}?organization_id={1}";
			// Example: url /invoices/{id} with Id 5 gives
			// /invoices/5/templates/{0}?organization_id={1}, whose placeholders are then filled
			// with TemplateId and the organization id.
			uri=SchemaUtils.replace(params.getProperty("url"),"{id}",id)+path;
			tokenResponse = InventoryRequests.buildRequest(connection, SchemaUtils.format(uri,new String[] { params.getProperty("TemplateId"),organizationid}));
		} else if (SchemaUtils.equalsIgnoreCase(method, "InvoiceUpdateAttachmentPreference"))
		{
			String path = "?organization_id={0}"+"&can_send_in_mail={1}";
			uri=SchemaUtils.replace(params.getProperty("url"),"{id}",id)+path;
			// CanSendInMail is read as a boolean defaulting to false, then sent as the encoded
			// text true or false.
			tokenResponse = InventoryRequests.buildRequest(connection, SchemaUtils.format(uri, new String[] { organizationid,SchemaUtils.encode((SchemaUtils.toBoolean(params.getProperty("CanSendInMail"),false))+"")}));
		}
		else {
			String path = "?organization_id={0}";
			uri=SchemaUtils.replace(params.getProperty("url"),"{id}",id)+path;
			tokenResponse = InventoryRequests.buildRequest(connection, SchemaUtils.format(uri, new String[] { organizationid}));
		}

		HttpRequest request = new HttpRequest(tokenResponse, null);

		request.setBody(InventoryRequests.buildFilterQuery(MetadataFactory.buildParameters(params,method),params.getValues() ,responseInfo));

		request.put();

		params.setProperty("status", "Success");
		params.addRow();
	}

	@Override
	public void initialize(MetadataWriter params) throws LoadException {

	}
}
