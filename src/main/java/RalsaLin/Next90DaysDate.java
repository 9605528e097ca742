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
        DateValue dtv = new DateValue();
        dtv = new DateValue(dtv.getYear(), dtv.getMonth(), dtv.getDay(), 0, 0, 0);
        return new DateResult(DataType.DATETIME, context.getDateFormatter().format(dtv));
    }

    @Override
    public DateResult getEnd()
    {
        DateValue dtv = new DateValue();
        dtv.addDays(90);
        dtv = new DateValue(dtv.getYear(), dtv.getMonth(), dtv.getDay(), 0, 0, 0);
        return new DateResult(DataType.DATETIME, context.getDateFormatter().format(dtv));
    }
}
