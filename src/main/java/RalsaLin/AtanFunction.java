/*
 * Implements ATAN: after checkArgs validates the argument array, a null first argument returns
 * null; otherwise it is converted to double, passed to Math.atan and wrapped by toResult.
 */
package RalsaLin;

/**
 * Returns the arc tangent of a specified number.
 */
public class AtanFunction extends BaseFunction {

    public AtanFunction() {
        super("ATAN", 8, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext ctx, Object[] args) throws Exception {
        checkArgs(args);
        if (isNull(args[0])) {
            return null;
        }
        double dblValue = NumberConverter.toDouble(args[0], 0.0);
        return toResult(Math.atan(dblValue));
    }

}
