/*
 * Supplies foreign-key definitions for a table from a fixed list of rules written into
 * getForeignKeys. Each rule pairs one child table name with a parent-id column and the parent
 * table and column it points to. A rule fires only when that column is absent from the inherited
 * columns collection. All state, including columns, comes from ForeignKeyProvider, which the
 * constructor fills with the context and table.
 */
package RalsaLin;

import java.util.ArrayList;

public class ForeignKeyRules extends ForeignKeyProvider {

	public ForeignKeyRules( ProviderContext context, TableInfo table ) {
		// Passes both arguments straight to ForeignKeyProvider. This class adds no fields, so the
		// columns that getForeignKeys tests are the ones the superclass holds.
		super( context, table );
	}

	/**
	 * Returns a list with zero or one ForeignKey and never null. The rules form a single
	 * if/else-if chain, so the first branch whose whole condition is true adds its key and ends
	 * the search. If the name matches but the column is already in columns, that branch's
	 * condition is false and evaluation goes on to the remaining branches, which test other names.
	 * No name string appears twice in the chain.
	 */
	@Override
	public ArrayList<ForeignKey> getForeignKeys( String tableName ) throws LoadException {
		// A new list on every call, so a caller that changes the result does not affect what later
		// calls return.
		ArrayList<ForeignKey> keys = new ArrayList<ForeignKey>();

		// Each branch compares tableName through SchemaUtils.equalsIgnoreCase and tests
		// columns.contains with the same column text it then puts into the key. For example, with
		// tableName "BillTaxes" and no "BillId" in columns, the list gets ForeignKey("BillId",
		// "Bills", "id"); if "BillId" is present, nothing is added. The referenced column text is
		// passed exactly as written, and its case differs between rules ("Id" and "id"). The final
		// TaxGroups rule checks the table's own "Id" column. It uses the four-argument
		// constructor, adding a WHERE text that limits Taxes to rows whose TaxType is 'tax_group'.
		if ( SchemaUtils.equalsIgnoreCase( tableName, "ContactPersons" ) && !columns.contains( "ContactId" ) )
			keys.add( new ForeignKey( "ContactId", "Contacts", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "ContactContactPersons" ) && !columns.contains( "ContactId" ) )
			keys.add( new ForeignKey( "ContactId", "Contacts", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "ContactListComments" ) && !columns.contains( "ContactId" ) )
			keys.add( new ForeignKey( "ContactId", "Contacts", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CreditNoteGetMailContent" ) && !columns.contains( "CreditNoteId" ) )
			keys.add( new ForeignKey( "CreditNoteId", "CreditNotes", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CreditNoteGetMailContentToContacts" ) && !columns.contains( "CreditNoteId" ) )
			keys.add( new ForeignKey( "CreditNoteId", "CreditNotes", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CreditNotesGetMailContentEmailTemplates" ) && !columns.contains( "CreditNoteId" ) )
			keys.add( new ForeignKey( "CreditNoteId", "CreditNotes", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CreditNotesGetMailContentFromEmails" ) && !columns.contains( "CreditNoteId" ) )
			keys.add( new ForeignKey( "CreditNoteId", "CreditNotes", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CreditNoteGetMailHistory" ) && !columns.contains( "CreditNoteId" ) )
			keys.add( new ForeignKey( "CreditNoteId", "CreditNotes", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "ContactsGetMailContentFromEmails" ) && !columns.contains( "ContactId" ) )
			keys.add( new ForeignKey( "ContactId", "Contacts", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "ContactsGetMailContentToContacts" ) && !columns.contains( "ContactId" ) )
			keys.add( new ForeignKey( "ContactId", "Contacts", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "ContactsGetMailContent" ) && !columns.contains( "ContactId" ) )
			keys.add( new ForeignKey( "ContactId", "Contacts", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "InvoiceGetMailContent" ) && !columns.contains( "InvoiceId" ) )
			keys.add( new ForeignKey( "InvoiceId", "Invoices", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "InvoicesGetMailContentEmailTemplates" ) && !columns.contains( "InvoiceId" ) )
			keys.add( new ForeignKey( "InvoiceId", "Invoices", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "InvoicesGetMailContentFromEmails" ) && !columns.contains( "InvoiceId" ) )
			keys.add( new ForeignKey( "InvoiceId", "Invoices", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "InvoicesGetMailContentToContacts" ) && !columns.contains( "InvoiceId" ) )
			keys.add( new ForeignKey( "InvoiceId", "Invoices", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "InvoiceListPayments" ) && !columns.contains( "InvoiceId" ) )
			keys.add( new ForeignKey( "InvoiceId", "Invoices", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "InvoicesGetPaymentReminderMailContent" ) && !columns.contains( "InvoiceId" ) )
			keys.add( new ForeignKey( "InvoiceId", "Invoices", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "RetainerInvoiceGetMailContentToContacts" ) && !columns.contains( "RetainerInvoiceId" ) )
			keys.add( new ForeignKey( "RetainerInvoiceId", "RetainerInvoices", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "RetainerInvoicesPaymentOptionsPaymentGateways" ) && !columns.contains( "RetainerInvoiceId" ) )
			keys.add( new ForeignKey( "RetainerInvoiceId", "RetainerInvoices", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "RetainerInvoiceGetMailContentFromEmails" ) && !columns.contains( "RetainerInvoiceId" ) )
			keys.add( new ForeignKey( "RetainerInvoiceId", "RetainerInvoices", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "RetainerInvoiceGetMailContent" ) && !columns.contains( "RetainerInvoiceId" ) )
			keys.add( new ForeignKey( "RetainerInvoiceId", "RetainerInvoices", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "SalesReturnReceiveLineItems" ) && !columns.contains( "SalesReturnId" ) )
			keys.add( new ForeignKey( "SalesReturnId", "SalesReturns", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "SalesReturnsCreditNotes" ) && !columns.contains( "SalesReturnId" ) )
			keys.add( new ForeignKey( "SalesReturnId", "SalesReturns", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "SalesReturnsSalesReceives" ) && !columns.contains( "SalesReturnId" ) )
			keys.add( new ForeignKey( "SalesReturnId", "SalesReturns", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "TransferOrderLineItems" ) && !columns.contains( "TransferOrderId" ) )
			keys.add( new ForeignKey( "TransferOrderId", "TransferOrders", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "RetainerInvoiceListPayments" ) && !columns.contains( "RetainerInvoiceId" ) )
			keys.add( new ForeignKey( "RetainerInvoiceId", "RetainerInvoices", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "InvoiceComments" ) && !columns.contains( "InvoiceId" ) )
			keys.add( new ForeignKey( "InvoiceId", "Invoices", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "RetainerInvoicesComments" ) && !columns.contains( "RetainerInvoiceId" ) )
			keys.add( new ForeignKey( "RetainerInvoiceId", "RetainerInvoices", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CreditNotesComments" ) && !columns.contains( "CreditNoteId" ) )
			keys.add( new ForeignKey( "CreditNoteId", "CreditNotes", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CreditNoteRefund" ) && !columns.contains( "CreditNoteId" ) )
			keys.add( new ForeignKey( "CreditNoteId", "CreditNotes", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CreditNoteInvoicesCredited" ) && !columns.contains( "CreditNoteId" ) )
			keys.add( new ForeignKey( "CreditNoteId", "CreditNotes", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "InvoicesBillCredited" ) && !columns.contains( "InvoiceId" ) )
			keys.add( new ForeignKey( "InvoiceId", "Invoices", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "VendorCreditsBillCredited" ) && !columns.contains( "VendorCreditId" ) )
			keys.add( new ForeignKey( "VendorCreditId", "VendorCredits", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "VendorCreditsComments" ) && !columns.contains( "VendorCreditId" ) )
			keys.add( new ForeignKey( "VendorCreditId", "VendorCredits", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "VendorCreditsLineItems" ) && !columns.contains( "VendorCreditId" ) )
			keys.add( new ForeignKey( "VendorCreditId", "VendorCredits", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "VendorCreditRefund" ) && !columns.contains( "VendorCreditId" ) )
			keys.add( new ForeignKey( "VendorCreditId", "VendorCredits", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "VendorCreditsLineItemsTags" ) && !columns.contains( "VendorCreditId" ) )
			keys.add( new ForeignKey( "VendorCreditId", "VendorCredits", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CreditNotesLineItems" ) && !columns.contains( "CreditNoteId" ) )
			keys.add( new ForeignKey( "CreditNoteId", "CreditNotes", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "PackageLineItems" ) && !columns.contains( "PackageId" ) )
			keys.add( new ForeignKey( "PackageId", "Packages", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "InvoicesLineItems" ) && !columns.contains( "InvoiceId" ) )
			keys.add( new ForeignKey( "InvoiceId", "Invoices", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CompositeItemsMappedItems" ) && !columns.contains( "CompositeItemId" ) )
			keys.add( new ForeignKey( "CompositeItemId", "CompositeItems", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CompositeItemsTaxPreferences" ) && !columns.contains( "CompositeItemId" ) )
			keys.add( new ForeignKey( "CompositeItemId", "CompositeItems", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CompositeItemsBundlesLineItems" ) && !columns.contains( "BundleId" ) )
			keys.add( new ForeignKey( "BundleId", "CompositeItemsBundles", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "OrganizationAddress" ) && !columns.contains( "OrganizationId" ) )
			keys.add( new ForeignKey( "OrganizationId", "Organizations", "OrganizationId" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "SalesOrderTaxes" ) && !columns.contains( "SalesOrderId" ) )
			keys.add( new ForeignKey( "SalesOrderId", "SalesOrders", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "SalesOrderDocuments" ) && !columns.contains( "SalesOrderId" ) )
			keys.add( new ForeignKey( "SalesOrderId", "SalesOrders", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "SalesOrderLineItems" ) && !columns.contains( "SalesOrderId" ) )
			keys.add( new ForeignKey( "SalesOrderId", "SalesOrders", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CustomerPaymentsInvoices" ) && !columns.contains( "CustomerPaymentId" ) )
			keys.add( new ForeignKey( "CustomerPaymentId", "CustomerPayments", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CreditNotesInvoices" ) && !columns.contains( "CreditNoteId" ) )
			keys.add( new ForeignKey( "CreditNoteId", "CreditNotes", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "CreditNotesTaxes" ) && !columns.contains( "CreditNoteId" ) )
			keys.add( new ForeignKey( "CreditNoteId", "CreditNotes", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "VendorCreditsDocuments" ) && !columns.contains( "VendorCreditId" ) )
			keys.add( new ForeignKey( "VendorCreditId", "VendorCredits", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "ItemGroupsAttributes" ) && !columns.contains( "GroupId" ) )
			keys.add( new ForeignKey( "GroupId", "ItemGroups", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "ItemGroupsAttributeOptions" ) && !columns.contains( "GroupId" ) )
			keys.add( new ForeignKey( "GroupId", "ItemGroups", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "ItemGroupsItems" ) && !columns.contains( "GroupId" ) )
			keys.add( new ForeignKey( "GroupId", "ItemGroups", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "ItemTaxPreferences" ) && !columns.contains( "ItemId" ) )
			keys.add( new ForeignKey( "ItemId", "Items", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "InventoryAdjustmentsLineItems" ) && !columns.contains( "InventoryAdjustmentsId" ) )
			keys.add( new ForeignKey( "InventoryAdjustmentsId", "InventoryAdjustments", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "PackagesContactPersons" ) && !columns.contains( "PackageId" ) )
			keys.add( new ForeignKey( "PackageId", "Packages", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "ShipmentOrdersTaxes" ) && !columns.contains( "ShipmentOrderId" ) )
			keys.add( new ForeignKey( "ShipmentOrderId", "ShipmentOrders", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "ShipmentOrdersLineItems" ) && !columns.contains( "ShipmentOrderId" ) )
			keys.add( new ForeignKey( "ShipmentOrderId", "ShipmentOrders", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "InvoicesTaxes" ) && !columns.contains( "InvoiceId" ) )
			keys.add( new ForeignKey( "InvoiceId", "Invoices", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "InvoicesContactPersons" ) && !columns.contains( "InvoiceId" ) )
			keys.add( new ForeignKey( "InvoiceId", "Invoices", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "RetainerInvoicesTaxes" ) && !columns.contains( "RetainerInvoiceId" ) )
			keys.add( new ForeignKey( "RetainerInvoiceId", "RetainerInvoices", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "RetainerInvoicesLineItems" ) && !columns.contains( "RetainerInvoiceId" ) )
			keys.add( new ForeignKey( "RetainerInvoiceId", "RetainerInvoices", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "SalesReturnsLineItems" ) && !columns.contains( "SalesreturnId" ) )
			keys.add( new ForeignKey( "SalesreturnId", "Salesreturns", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "SalesReturnsComments" ) && !columns.contains( "SalesreturnId" ) )
			keys.add( new ForeignKey( "SalesreturnId", "Salesreturns", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "BillPayments" ) && !columns.contains( "BillId" ) )
			keys.add( new ForeignKey( "BillId", "Bills", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "BillTaxes" ) && !columns.contains( "BillId" ) )
			keys.add( new ForeignKey( "BillId", "Bills", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "BillLineItems" ) && !columns.contains( "BillId" ) )
			keys.add( new ForeignKey( "BillId", "Bills", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "BillVendorCredits" ) && !columns.contains( "BillId" ) )
			keys.add( new ForeignKey( "BillId", "Bills", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "PurchaseReceiveLineItems" ) && !columns.contains( "ReceiveId" ) )
			keys.add( new ForeignKey( "ReceiveId", "PurchaseReceives", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "PurchaseOrderPurchaseReceives" ) && !columns.contains( "PurchaseOrderId" ) )
			keys.add( new ForeignKey( "PurchaseOrderId", "PurchaseOrders", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "PurchaseOrderLineItems" ) && !columns.contains( "PurchaseOrderId" ) )
			keys.add( new ForeignKey( "PurchaseOrderId", "PurchaseOrders", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "PurchaseOrderTaxes" ) && !columns.contains( "PurchaseOrderId" ) )
			keys.add( new ForeignKey( "PurchaseOrderId", "PurchaseOrders", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "PurchaseOrderDocuments" ) && !columns.contains( "PurchaseOrderId" ) )
			keys.add( new ForeignKey( "PurchaseOrderId", "PurchaseOrders", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "PurchaseOrderBills" ) && !columns.contains( "PurchaseOrderId" ) )
			keys.add( new ForeignKey( "PurchaseOrderId", "PurchaseOrders", "id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "PriceBookItems" ) && !columns.contains( "PricebookId" ) )
			keys.add( new ForeignKey( "PricebookId", "PriceBooks", "Id" ) );
		else if ( SchemaUtils.equalsIgnoreCase( tableName, "TaxGroups" ) && !columns.contains( "Id" ) )
			keys.add( new ForeignKey( "Id", "Taxes", "Id", "WHERE [TaxType] = 'tax_group'" ) );

		// A name with no rule, or a matching table that already has the column, gives an empty
		// list rather than null, so callers can iterate the result directly.
		return keys;
	}

}
