package RalsaLin;

/**
 * Base of the date-range filter functions: the function's name and
 * the start and end of its range.
 */
abstract class DateRangeFunction {
    protected final QueryContext context;
    /** The N of the _N_ functions. */
    protected int count;

    /**
     * The context is kept for the subclasses that build the range.
     */
    protected DateRangeFunction(QueryContext context) {
        this.context = context;
    }

    /** Takes the function's argument: the count N. */
    public void setArgument(Object argument) {
        // 0 is the fallback handed to NumberConverter along with the argument.
        count = NumberConverter.toInt(argument, 0);
    }

    public abstract String getName();

    public abstract DateResult getStart();

    public abstract DateResult getEnd();
}
