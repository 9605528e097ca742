/*
 * Returns the largest argument by the context comparator's BIGGER test, or null when the first
 * argument is null or any later argument counts as null.
 */
package RalsaLin;

/**
 * @sdk.function description="Use GREATEST() function to return the biggest among the given values."
 *               syntax="greatest(right1,right2,...,rightN)"
 *               example="greatest(1,2,3,4)->returns 4"
 */
public class GreatestFunction extends BaseFunction {
	public GreatestFunction() {
		super("GREATEST", -99, 1, -1);
	}

	@Override
	public Object evaluate(EvalContext ctx, Object[] args) throws Exception {
		checkArgs(args);
		// A single argument is returned unchanged, even when it is null.
		if (args.length == 1) {
			return args[0];
		}
		if (args[0] == null) {
			return null;
		}
		Object max = args[0];
		ValueComparator comparator = ctx.getComparator();
		for (int i = 1; i < args.length; i++) {
			if (isNull(args[i])) {
				return null;
			}
			// Only a true comparison replaces max, so ties keep the earlier value; for (1, 3, 2),
			// 3 replaces 1 and 2 does not.
			Boolean match = comparator.compare(args[i], max, ComparisonType.BIGGER);
			if (match == null || !match) {
				continue;
			} else {
				max = args[i];
			}
		}
		return max;
	}
}
