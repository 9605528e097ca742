package RalsaLin;

public class ByteCodec implements ProcessorHost
{
	private TextProcessor cipher = null;
	private ProcessorListener listener = null;
	
	public ByteCodec()
	{
		this(null);
	}

	public ByteCodec(ProcessorListener listener)
	{
		this(listener, null);
	}

	public ByteCodec(ProcessorListener listener, Object obj)
	{
		this.listener = listener;

		try
		{
			cipher = new TextProcessor(this, obj == null? this : obj);
			cipher.initializing = true;
			cipher.setEnabled(false);
			cipher.setData(new byte[0]);
			cipher.setMode(1);
			cipher.setName("");
			cipher.setValue("");
		}
		catch (XmlException e)
		{
			/* ignored */
		}
	
		cipher.initializing = false;
	}

	public String process(String text)
	{
		try
		{
			return cipher.config(text);
		}
		catch (XmlException e)
		{
			throw new XmlRuntimeException(e);
		}
	}
}
