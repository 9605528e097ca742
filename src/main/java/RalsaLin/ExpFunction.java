package RalsaLin;

/**
 * Returns e raised to the power of a number.
 */
public class ExpFunction
        extends BaseFunction
{
    public ExpFunction()
    {
        super("EXP", 8, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext evalContext, Object[] params) throws Exception
    {
        checkArgs(params);

        // A null argument gives null rather than an error.
        if (isNull(params[0]))
        {
            return null;
        }

        // Computes e to the given power. For example, 1 gives about 2.718.
        return Math.pow(Math.E, NumberConverter.toDouble(params[0], 1.0F));
    }
}
