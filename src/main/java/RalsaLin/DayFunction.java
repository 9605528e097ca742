package RalsaLin;

/**
 * @sdk.function description="Use DAY() function to extract the day from a date or DATETIME field."
 * syntax="day(date)"
 * example="day('08-08-2017')-> returns 8"
 */
public class DayFunction extends BaseFunction {
    public DayFunction() {
        super("DAY", 4, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext ctx, Object[] args) throws Exception {
        checkArgs(args);
        // A null argument yields null. Any other value is converted to a date and its day
        // returned.
        if (isNull(args[0]))
            return null;
        return toDate(ctx, args[0], new DateValue()).getDay();
    }
}
