package RalsaLin;

class LastWeekCriterion extends DateCriterion {
    public LastWeekCriterion(QueryContext set) {
        super(set);
    }

    @Override
    public String getName () {
        return "LAST_WEEK";
    }

    @Override
    public DateResult getLastWeekRange() {
        // midnight of the first day of the previous week
        DateValue date = new DateValue();
        date.addDays(-1 * (date.getDayOfWeek() + 7));
        DateValue newDate = new DateValue(date.getYear(), date.getMonth(), date.getDay(), 0, 0, 0);
        return new DateResult(DataType.DATETIME, context.getDateFormatter().format(newDate));
    }

    @Override
    public DateResult getThisWeekRange() {
        // midnight of the first day of the current week
        DateValue date = new DateValue();
        date.addDays(-1 * date.getDayOfWeek());
        DateValue newDate = new DateValue(date.getYear(), date.getMonth(), date.getDay(), 0, 0, 0);
        return new DateResult(DataType.DATETIME, context.getDateFormatter().format(newDate));
    }
}
