/*
 * Query function JSON_ESCAPE with one argument: null gives null, a String is escaped with
 * SchemaUtils.escapeJson, and any other type raises an error.
 */
package RalsaLin;

public class JsonEscapeFunction
        extends BaseFunction
{
    public JsonEscapeFunction()
    {
        super("JSON_ESCAPE", 12, 1, 1);
    }

    @Override
    public Object evaluate(EvalContext evalContext, Object[] params) throws Exception
    {
        checkArgs(params);
        if (isNull(params[0]))
        {
            return null;
        }
        if (params[0] instanceof String)
        {
            return SchemaUtils.escapeJson((String) params[0], false);
        }
        throw ErrorFactory.create("Function",
                ErrorFactory.message("The parameter is not a valid value."),
                new Object[0]);
    }
}
