/*
 * Column processor of the ConstantColumn type that copies columns from the source into the
 * destination through a ColumnCopier, collecting problems in the inherited errors list.
 * sourceTable must be a TableDefinition for the cast to succeed.
 */
package RalsaLin;

import java.util.List;

final class ConstantColumnProcessor extends ColumnProcessor {

	public ConstantColumnProcessor(SourceInfo source, List<Exception> listExceptions) {
		super(ProcessorType.ConstantColumn, source, listExceptions);
	}

	@Override
	public void process(TableInfo sourceTable, TargetTable destination) {
		ColumnCopier resolver = new ColumnCopier(null, errors);
		resolver.copy((TableDefinition) sourceTable, source, destination);
	}

	@Override
	protected boolean isApplicable(TableInfo table) {
		return isSupported(table);
	}
}
