/*
 * Wraps a CallbackEngine that calls back into this object and applies default settings at
 * construction. The append and attribute methods call into the engine and rethrow its checked
 * XmlException as XmlRuntimeException. Every callback goes to the listener if one is set and is
 * otherwise dropped.
 */
package RalsaLin;

/** Configures a CallbackEngine and forwards its callbacks to an optional listener. */
public class ForwardingCallbackHandler implements EngineCallback
{  private CallbackEngine engine=null;
   private EngineListener listener=null;
   /**
    * With no listener, every callback below is ignored.
    */
   public ForwardingCallbackHandler() { this(null); }
   /**
    * A null owner makes the engine use this handler as its owner.
    */
   public ForwardingCallbackHandler(EngineListener listener) { this(listener, null); }
   public ForwardingCallbackHandler(EngineListener listener, Object owner)
   {
      this.listener=listener;
      try
      {  engine=new CallbackEngine(this, (owner==null)? this:owner);
         // initializing stays true only while the defaults below are applied; it is cleared after
         // the try block whether or not a setter threw.
         engine.initializing=true;
         
         engine.setLogging(false);
         engine.setMode(0);
         engine.setPath("");
         engine.setFlags(0);
         engine.setLevel(0);
         engine.setEnabled(true);
         engine.setFormat(2);
         engine.setOffset(0);
         engine.setOptions(0);
         engine.setName("");
         engine.setComment("");
         engine.setAttributes(0);
         engine.setRetryCount(3);
         engine.setTimeout(60);
      } catch (XmlException e1) { }
      engine.initializing=false;
   }

   /**
    * Wraps the text in an EngineEntry and appends it; engine failures surface unchecked, so
    * callers need no throws clause.
    */
   public void appendText(String newTextValue)
   {
      try
      {  engine.append(new EngineEntry(newTextValue));
      } catch (XmlException e1)
      {  throw new XmlRuntimeException(e1);
      }
   }

   /**
    * Builds a four-field entry from kind, id and the two strings; failures are handled as in
    * appendText.
    */
   public void appendEntry(int kind, String id, String now, String pre)
   {
      try
      {  engine.append(new EngineEntry(kind, id, now, pre));
      } catch (XmlException e1)
      {  throw new XmlRuntimeException(e1);
      }
   }

   /**
    * Reads a configuration value by name from the engine, rethrowing XmlException unchecked.
    */
   public String getAttribute(String name)
   {  try
      {  return engine.config(name);
      } catch (XmlException e1)
      {  throw new XmlRuntimeException(e1);
      }
   }

   @Override
   public void onFileAttribute(String fileName, String attrFlag, String attrVal, int globalValue, String comment)
   { if (listener!=null) listener.onFileAttribute(fileName, attrFlag, attrVal, globalValue, comment);
   }

   @Override
   public void onError(int code, String message)
   { if (listener!=null) listener.onError(code, message);
   }

   @Override
   public void onProgress(String name, int percent, String status)
   { if (listener!=null) listener.onProgress(name, percent, status);
   }

   @Override
   public void onWarning(int code, String message)
   { if (listener!=null) listener.onWarning(code, message);
   }

   @Override
   public void onInfo(int code, String message)
   { if (listener!=null) listener.onInfo(code, message);
   }

   @Override
   public void onData(int kind, String name, int index, String value, String type, byte[] data)
   { if (listener!=null) listener.onData(kind, name, index, value, type, data);
   }

   @Override
   public void onProperty(String name, String value, String type)
   { if (listener!=null) listener.onProperty(name, value, type);
   }

   @Override
   public void onStatus(int code, String message, String detail)
   { if (listener!=null) listener.onStatus(code, message, detail);
   }

   @Override
   public void onEntryStart(int kind, String name, int index, String value)
   { if (listener!=null) listener.onEntryStart(kind, name, index, value);
   }

   @Override
   public void onEntryEnd(int kind, String name, int index, String value)
   { if (listener!=null) listener.onEntryEnd(kind, name, index, value);
   }

   @Override
   public void onConfirm(int kind, String name, int index, String value, boolean[] cancel)
   { if (listener!=null) listener.onConfirm(kind, name, index, value, cancel);
   }

   @Override
   public void onDebug(int level, String message)
   { if (listener!=null) listener.onDebug(level, message);
   }

   @Override
   public void onNotice(int code, String message)
   { if (listener!=null) listener.onNotice(code, message);
   }

   @Override
   public void onBuffer(byte[] buffer, String name, String value, String type, boolean[] cancel)
   { if (listener!=null) listener.onBuffer(buffer, name, value, type, cancel);
   }

   @Override
   public void onText(String newTextValue)
   { if (listener!=null) listener.onText(newTextValue);
   }

   @Override
   public void onPasswordChange(String keyAlias, String policy, String keyPasswd, String newPasswd, String zipFile)
   { if (listener!=null) listener.onPasswordChange(keyAlias, policy, keyPasswd, newPasswd, zipFile);
   }
}
