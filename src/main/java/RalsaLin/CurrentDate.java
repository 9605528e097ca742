package RalsaLin;

/** The current date and time. */
public class CurrentDate {
    /**
     * The context and arguments are not read, so each call reads the clock again.
     */
    public Object evaluate(EvalContext ctx, Object[] args) {
        return DateValue.now();
    }
}
