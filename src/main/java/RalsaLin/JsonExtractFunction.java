/*
 * Implements a two-argument JSON_EXTRACT function. It parses the first argument as a JsonDocument
 * and returns what extract yields for the second argument, or null for a null first argument or
 * any failure.
 */
package RalsaLin;

public class JsonExtractFunction extends BaseFunction {

	public JsonExtractFunction() {
		super( "JSON_EXTRACT", 12, 2, 2 );
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
		checkArgs( args );

		try {
			JsonDocument document;

			if ( args[ 0 ] instanceof AppendingWriter )
				document = JsonDocument.parse( ( AppendingWriter ) args[ 0 ] );
			else if ( args[ 0 ] == null )
				return null;
			else
				document = JsonDocument.parse( ( String ) args[ 0 ] );

			return document.extract( ( String ) args[ 1 ] );
		}
		catch ( Exception error ) {
			// Any failure is logged when a connection and logger exist, then turned into a null
			// result instead of an error. This includes a ClassCastException from a first argument
			// that is neither an AppendingWriter nor a String.
			if ( context.getConnection() != null && context.getConnection().getLogger() != null )
				context.getConnection().getLogger().log( 3, LogCategory.FUNCTIONS, "{0}: {1}", new Object[] { "JSON_EXTRACT", ExceptionUtils.getMessage( error ) } );

			return null;
		}
	}

}
