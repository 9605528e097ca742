/*
 * Date-range function NEXT_90_DAYS. Its start is a newly made DateValue cut to midnight, and its
 * end is such a date plus 90 days, also at midnight. Both are formatted by the query context's
 * date formatter as DATETIME results.
 */
package RalsaLin;

class Next90DaysDate extends DateRangeFunction
{
    public Next90DaysDate(QueryContext context)
    {
        super(context);
    }

    @Override
    public String getName()
    {
        return "NEXT_90_DAYS";
    }

    @Override
    public DateResult getStart()
    {
        DateValue date = new DateValue();
        date = new DateValue(date.getYear(), date.getMonth(), date.getDay(), 0, 0, 0);
        return new DateResult(DataType.DATETIME, context.getDateFormatter().format(date));
    }

    @Override
    public DateResult getEnd()
    {
        DateValue date = new DateValue();
        // Days are added before truncation, so the end lands at midnight of the 90th day.
        date.addDays(90);
        date = new DateValue(date.getYear(), date.getMonth(), date.getDay(), 0, 0, 0);
        return new DateResult(DataType.DATETIME, context.getDateFormatter().format(date));
    }
}
