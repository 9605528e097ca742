/*
 * Date range function named LAST_WEEK. Start and end are midnight datetimes seven days apart,
 * formatted with the context's date formatter.
 */
package RalsaLin;

class LastWeekCriterion extends DateRangeFunction {
    public LastWeekCriterion(QueryContext context) {
        super(context);
    }

    @Override
    public String getName () {
        return "LAST_WEEK";
    }

    @Override
    public DateResult getStart() {
        // midnight of the first day of the previous week
        DateValue date = new DateValue();
        // Stepping back dayNumber days reaches the day getEnd uses, and seven more reaches the
        // same day one week earlier. For example, dayNumber 3 moves back 10 days.
        date.addDays(-1 * (date.dayNumber() + 7));
        // Rebuilding from year, month and day sets the time of day to 00:00:00.
        DateValue newDate = new DateValue(date.getYear(), date.getMonth(), date.getDay(), 0, 0, 0);
        return new DateResult(DataType.DATETIME, context.getDateFormatter().format(newDate));
    }

    @Override
    public DateResult getEnd() {
        // midnight of the first day of the current week
        DateValue date = new DateValue();
        date.addDays(-1 * date.dayNumber());
        DateValue newDate = new DateValue(date.getYear(), date.getMonth(), date.getDay(), 0, 0, 0);
        return new DateResult(DataType.DATETIME, context.getDateFormatter().format(newDate));
    }
}
