/*
 * Implements GETDATE: checks the arguments, then returns a new CurrentDate's result for the same
 * context and arguments.
 */
package RalsaLin;

public class GetDateFunction extends BaseFunction {

	@Override
	public Object evaluate(EvalContext ctx, Object[] argValues) throws Exception {
		checkArgs(argValues);
		return new CurrentDate().evaluate(ctx, argValues);
	}
	
	public GetDateFunction() {
		super("GETDATE", 93, 0, 0);
		
	}

}
