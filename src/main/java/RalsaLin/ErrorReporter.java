package RalsaLin;

public class ErrorReporter
    implements ExceptionListener
{
	private Settings context;
	
	public ErrorReporter(Settings cfg)
	{
		context = cfg;
	}

    /**
     * Reports an exception as an error.
     *
     * @param e Exception.
     */
    @Override
    public void onException(Exception e)
    {
        // getMessage may be null, and it is passed on as the info text.
        report("error", e.getMessage());
    }

    /**
     * Passes the error description and the additional information to the handler.
     *
     * @param error description of the error.
     * @param info additional information.
     */
    public void report(String error, String info)
    {
    	// A null document name is reported as an empty string.
    	context.errorHandler.handle(context.document.name == null? "" : context.document.name  , error, info);
    }
}
