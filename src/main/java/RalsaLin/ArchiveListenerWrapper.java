/*
 * Adapts an optional ArchiveListener to the ArchiveCallbacks interface. It builds an ArchiveEngine
 * that reports back to this object, seeds the engine's settings while its initializing flag is
 * set, and forwards every engine callback to the listener. Property reads go through the engine's
 * config call.
 */
package RalsaLin;

public class ArchiveListenerWrapper implements ArchiveCallbacks
{
  private ArchiveEngine engine = null;
  private ArchiveListener listener = null;

  public ArchiveListenerWrapper()
  {
    this(null);
  }
  public ArchiveListenerWrapper(ArchiveListener listener)
  {
    this(listener, null);
  }
  /**
   * When context is null, the wrapper itself is passed to the engine as its context.
   */
  public ArchiveListenerWrapper(ArchiveListener listener, Object context)
  {
    this.listener = listener;

    try
    {
      engine = new ArchiveEngine(this, context != null ? context : this);

      // hard-code things for now
      engine.initializing = true;
      engine.setOverwrite(false);
      engine.setArchiveFile("");
      engine.setMode(4);
      engine.setCompressionLevel(0);
      engine.setExtractPath("");
      engine.setExcludedFiles("");
      engine.setPassword("");
    }
    catch (XmlException e)
    {
      // ignored
    }
    // This runs after the try block, so the flag is cleared even when a setter fails with an
    // XmlException.
    engine.initializing = false;
  }

  /**
   * Any XmlException from engine.config is rethrown unchecked as XmlRuntimeException, so callers
   * need no throws clause.
   */
  public String getProperty(String propName)
  {
    try
    {
      return engine.config(propName);
    }
    catch (XmlException e)
    {
      throw new XmlRuntimeException(e);
    }
  }

  /**
   * With no listener, each callback does nothing, so the cancel and keepProcessing arrays are left
   * as the engine passed them.
   */
  @Override
  public void onFileStart(int direction, boolean[] cancel)
  {
    if (listener != null)
      listener.onFileStart(direction, cancel);
  }
  @Override
  public void onFileEnd(int direction)
  {
    if (listener != null)
      listener.onFileEnd(direction);
  }

  @Override
  public void onError(String description, int errorCode, int subErrorCode, String target, boolean[] keepProcessing)
  {
    if (listener != null)
      listener.onError(description, errorCode, subErrorCode, target, keepProcessing);
  }
  @Override
  public void onNames(String[] targets, boolean[] cancel)
  {
    if (listener != null)
      listener.onNames(targets, cancel);
  }

  @Override
  public void onFileData(byte[] data, String targetPath, long position, int changeDirection)
  {
    if (listener != null)
      listener.onFileData(data, targetPath, position, changeDirection);
  }
}
