package RalsaLin;

/**
 *  @sdk.function description="This function creates a filter that will fetch records last n days based on the given non-zero numeric value of 'n'."
 *  syntax="LAST_N_DAYS(n)"
 *  example="LAST_N_DAYS(5)->Retrieves all the records for the last five days from [***current time***]."
 */
class LastNDaysFunction extends DateRangeFunction {

	public LastNDaysFunction(QueryContext context) {
		super(context);
	}

	// the name of this function
	@Override
	public String getName() {
		return "LAST_N_DAYS";
	}

	// execute this function and return the datetime value
	@Override
	public DateResult getStart() {
		// With count 5 on the 20th, the start is the 15th at 00:00:00.
		DateValue nowDay = new DateValue();
        nowDay.addDays((-1 * count));
        
		// set the current hour,min and sec to zero
		DateValue startOfDay = new DateValue(nowDay.getYear(), nowDay.getMonth(), nowDay.getDay(), 0, 0, 0);
		return new DateResult(DataType.DATETIME, context.getDateFormatter().format(startOfDay));
	}
	
	@Override
	public DateResult getEnd() {
		// The end is always midnight at the start of today, whatever count is. With count 5 on the
		// 20th, the range runs from the 15th 00:00:00 to the 20th 00:00:00.
		DateValue nowDay = new DateValue();
        
		// set the current hour,min and sec to zero
		DateValue startOfDay = new DateValue(nowDay.getYear(), nowDay.getMonth(), nowDay.getDay(), 0, 0, 0);
		return new DateResult(DataType.DATETIME, context.getDateFormatter().format(startOfDay));
	}
}
