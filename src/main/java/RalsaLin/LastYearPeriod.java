/*
 * The LAST_YEAR function checks its arguments and returns a date built from today's year, month
 * and day, moved back one year.
 */
package RalsaLin;

public class LastYearPeriod extends BaseFunction {

	public LastYearPeriod() {
		super("LAST_YEAR", 93, 0, 0);
	}

	@Override
	public Object evaluate(EvalContext context, Object args[]) throws Exception {
		checkArgs(args);
		DateValue now = DateValue.now();
		DateValue ret = new DateValue(now.getYear(), now.getMonth(), now.getDay());
		ret.addYears(-1);
		return ret;
	}
}
