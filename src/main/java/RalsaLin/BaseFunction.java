package RalsaLin;

/**
 * Base of the scalar SQL functions: the function's name, its result
 * type (a java.sql.Types code) and the least and most arguments it takes (a negative most: any).
 */
public abstract class BaseFunction {
    private final String name;
    private final int minArgs;
    private final int maxArgs;

    protected BaseFunction(String name, int resultType, int minArgs, int maxArgs) {
        this.name = name;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    public abstract Object evaluate(EvalContext ctx, Object[] args) throws Exception;

    /** Fails when the count of arguments is outside the function's least and most. */
    protected void checkArgs(Object[] args) throws LoadException {
        // A negative maxArgs removes the upper bound: min 1 with max -1 accepts 1 or 20 arguments
        // and rejects 0.
        if (args.length < minArgs || (maxArgs >= 0 && args.length > maxArgs))
            throw ErrorFactory.create("Function", "The function {0} takes {1} to {2} arguments, not {3}.",
                    name, minArgs, maxArgs < 0 ? "any" : maxArgs, args.length);
    }

    protected boolean isNull(Object value) {
        return value == null;
    }

    protected Object toResult(double value) {
        return Double.valueOf(value);
    }

    /** The argument as a date (a copy when it is one), or the default for null. */
    protected DateValue toDate(EvalContext ctx, Object value, DateValue defaultValue) {
        if (value == null)
            return defaultValue;
        // The DateValue is cloned, so changes to the result do not reach the argument.
        if (value instanceof DateValue)
            return ((DateValue) value).clone();
        if (value instanceof java.util.Date)
            return new DateValue((java.util.Date) value);
        // Any other type is parsed from its string form.
        return DateValue.valueOf(value.toString());
    }
}
