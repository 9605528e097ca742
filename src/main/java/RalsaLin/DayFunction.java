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
    public Object a(EvalContext ctx, Object[] args) throws Exception {
        b(args);
        if (a(args[0]))
            return null;
        return NumberConverter.a(args[0], new DateValue()).l();
    }
}
