/*
 * NEXT_QUARTER starts at midnight on the first day of the next calendar quarter and ends at
 * midnight on the first day of the quarter after it, both formatted by the context's date
 * formatter.
 */
package RalsaLin;

class NextQuarterPeriod extends DateRangeFunction {
	public NextQuarterPeriod(QueryContext context) {
		super(context);
	}

	@Override
	public String getName() {
		return "NEXT_QUARTER";
	}

	@Override
	public DateResult getStart() {
		DateValue now = new DateValue();
		// months to add to reach the first month of the next quarter
		int monthsToNextQuarter = 3 - (now.getMonth() - 1) % 3;
		now.addMonths(monthsToNextQuarter);
		DateValue nextQuarterDate = new DateValue(now.getYear(), now.getMonth(), 1, 0, 0, 0);
		return new DateResult(DataType.DATETIME, context.getDateFormatter().format(nextQuarterDate));
	}

	@Override
	public DateResult getEnd() {
		DateValue now = new DateValue();
		// From May (month 5), (5-1)%3 is 1, so 5 months are added to reach October, the first
		// month of the quarter after next.
		int monthsToQuarterAfterNext = 6 - (now.getMonth() - 1) % 3;
		now.addMonths(monthsToQuarterAfterNext);
		DateValue qtrAfterNextDate = new DateValue(now.getYear(), now.getMonth(), 1, 0, 0, 0);
		return new DateResult(DataType.DATETIME, context.getDateFormatter().format(qtrAfterNextDate));
	}

}
