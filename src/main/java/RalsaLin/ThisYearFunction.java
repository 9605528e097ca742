package RalsaLin;

/**
 *  @sdk.function description="This function creates a filter that will fetch all the records of the start of the current year till the [*****current time*****]."
 *  syntax="THIS_YEAR()"
 *  example="THIS_YEAR() on August 20,2017 will return all the records from January 01,2017 to August 20,2017."
 */
class ThisYearFunction extends DateRangeFunction {
	
	public ThisYearFunction(QueryContext context) {
		super(context);
	}

	// the name of this function
	@Override
	public String getName() {
		return "THIS_YEAR";
	}

	// execute this function and return the datetime value
	@Override
	public DateResult getStart() {
		// For any day in 2017, the start is 2017-01-01 00:00:00.
		DateValue nowDay = new DateValue();

		// set the month and day to 1 and the hour,min and sec to zero
		DateValue yearStart = new DateValue(nowDay.getYear(), 1, 1, 0, 0, 0);

		return new DateResult(DataType.DATETIME, context.getDateFormatter().format(yearStart));
	}
	
	@Override
	public DateResult getEnd() {
		DateValue nowDay = new DateValue();
		// The year is advanced before it is read, so the end is midnight on January 1 of the next
		// year. For any day in 2017 that is 2018-01-01 00:00:00.
		nowDay.addYears(1);

		// set the month and day to 1 and the hour,min and sec to zero
		DateValue yearStart = new DateValue(nowDay.getYear(), 1, 1, 0, 0, 0);

		return new DateResult(DataType.DATETIME, context.getDateFormatter().format(yearStart));
	}
}
