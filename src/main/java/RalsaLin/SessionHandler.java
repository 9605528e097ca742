/*
 * Wraps a TextEngine created with this object as host and with an owner that defaults to this. The
 * constructor gives the engine empty defaults while its initializing flag is raised. transform
 * passes text to the engine's config and rethrows XmlException as XmlRuntimeException, and the
 * onMessage and onData callbacks are forwarded to the listener.
 */
package RalsaLin;

public class SessionHandler implements EngineHost
{
    private TextEngine engine = null;
    private EngineListener listener = null;

    public SessionHandler()
    {
        this(null);
    }

    public SessionHandler(EngineListener listener)
    {
        this(listener, null);
    }

    public SessionHandler(EngineListener listener, Object owner)
    {
        this.listener = listener;

        // An XmlException from any setter skips the remaining defaults and is swallowed, but
        // initializing is still cleared afterwards.
        try
        {
            engine = new TextEngine(this, owner == null ? this : owner);
            engine.initializing = true;
            engine.setEnabled(false);
            engine.setName("");
            engine.setKey(new byte[0]);
            engine.setPrefix("");
            engine.setSuffix("");
            engine.setStatus("ok");
            engine.setData(new byte[0]);
            engine.setPath("");
            engine.setComment("");
        }
        catch (XmlException e)
        {
            // ignored.
        }

        engine.initializing = false;
    }

    public String transform(String text)
    {
        try
        {
            return engine.config(text);
        }
        catch (XmlException e)
        {
            throw new XmlRuntimeException(e);
        }
    }

    @Override
    public void onMessage(int code, String message)
    {
        // With no listener, messages and data are dropped.
        if (listener != null)
        {
            listener.onMessage(code, message);
        }
    }

    @Override
    public void onData(String name, byte[] data)
    {
        if (listener != null)
        {
            listener.onData(name, data);
        }
    }
}
