/*
 * Gives a LAST_90_DAYS range as two DATETIME strings from the context's date formatter. The start
 * is a default DateValue moved back 90 days and the end is a default DateValue's own date, both
 * reset to midnight.
 */
package RalsaLin;

class Last90DaysPeriod extends DateRangeFunction {
	@Override
	public String getName() {
		return "LAST_90_DAYS";
	}

	@Override
	public DateResult getStart() {
		DateValue date = new DateValue();
		date.addDays(-90);
		date = new DateValue(date.getYear(), date.getMonth(), date.getDay(), 0, 0, 0);
		return new DateResult(DataType.DATETIME, context.getDateFormatter().format(date));
	}

	@Override
	public DateResult getEnd() {
		DateValue date = new DateValue();
		date = new DateValue(date.getYear(), date.getMonth(), date.getDay(), 0, 0, 0);
		return new DateResult(DataType.DATETIME, context.getDateFormatter().format(date));
	}

	public Last90DaysPeriod(QueryContext ctx) {
		super(ctx);
	}
}
