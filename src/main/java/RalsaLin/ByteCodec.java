/*
 * Wraps a TextProcessor whose host is this object and whose owner defaults to this. The
 * constructor gives it empty defaults, and process hands text to its config, rethrowing
 * XmlException as XmlRuntimeException.
 */
package RalsaLin;

public class ByteCodec implements ProcessorHost
{
	private TextProcessor processor = null;
	private ProcessorListener listener = null;
	
	public ByteCodec()
	{
		this(null);
	}

	public ByteCodec(ProcessorListener listener)
	{
		this(listener, null);
	}

	public ByteCodec(ProcessorListener listener, Object owner)
	{
		this.listener = listener;

		try
		{
			processor = new TextProcessor(this, owner == null? this : owner);
			// The initializing flag is raised around the default setters and lowered afterwards,
			// even when one of them throws.
			processor.initializing = true;
			processor.setEnabled(false);
			processor.setData(new byte[0]);
			processor.setMode(1);
			processor.setName("");
			processor.setValue("");
		}
		catch (XmlException e)
		{
			/* ignored */
		}
	
		processor.initializing = false;
	}

	public String process(String text)
	{
		try
		{
			return processor.config(text);
		}
		catch (XmlException e)
		{
			throw new XmlRuntimeException(e);
		}
	}
}
