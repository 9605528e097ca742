package RalsaLin;

/** Configures a CallbackEngine and forwards its callbacks to an optional listener. */
public class ForwardingCallbackHandler implements EngineCallback
{  private CallbackEngine engine=null;
   private EngineListener listener=null;
   public ForwardingCallbackHandler() { this(null); }
   public ForwardingCallbackHandler(EngineListener listener) { this(listener, null); }
   public ForwardingCallbackHandler(EngineListener listener, Object altEngine)
   {
      this.listener=listener;
      try
      {  engine=new CallbackEngine(this, (altEngine==null)? this:altEngine);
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

   public void appendText(String newTextValue)
   {
      try
      {  engine.append(new EngineEntry(newTextValue));
      } catch (XmlException e1)
      {  throw new XmlRuntimeException(e1);
      }
   }

   public void appendEntry(int kind, String id, String now, String pre)
   {
      try
      {  engine.append(new EngineEntry(kind, id, now, pre));
      } catch (XmlException e1)
      {  throw new XmlRuntimeException(e1);
      }
   }

   public String getAttribute(String Name)
   {  try
      {  return engine.config(Name);
      } catch (XmlException e1)
      {  throw new XmlRuntimeException(e1);
      }
   }

   @Override
   public void onFileAttribute(String fileName, String attrFlag, String attrVal, int globalValue, String comment)
   { if (listener!=null) listener.onFileAttribute(fileName, attrFlag, attrVal, globalValue, comment);
   }

   @Override
   public void onError(int i, String s)
   { if (listener!=null) listener.onError(i, s);
   }

   @Override
   public void onProgress(String s, int i, String s2)
   { if (listener!=null) listener.onProgress(s, i, s2);
   }

   @Override
   public void onWarning(int i, String s)
   { if (listener!=null) listener.onWarning(i, s);
   }

   @Override
   public void onInfo(int i, String s)
   { if (listener!=null) listener.onInfo(i, s);
   }

   @Override
   public void onData(int i, String s, int j, String s2, String s3, byte[] data)
   { if (listener!=null) listener.onData(i, s, j, s2, s3, data);
   }

   @Override
   public void onProperty(String s, String s2, String s3)
   { if (listener!=null) listener.onProperty(s, s2, s3);
   }

   @Override
   public void onStatus(int i, String s, String s2)
   { if (listener!=null) listener.onStatus(i, s, s2);
   }

   @Override
   public void onEntryStart(int i, String s, int j, String s2)
   { if (listener!=null) listener.onEntryStart(i, s, j, s2);
   }

   @Override
   public void onEntryEnd(int i, String s, int j, String s2)
   { if (listener!=null) listener.onEntryEnd(i, s, j, s2);
   }

   @Override
   public void onConfirm(int i, String s, int j, String s2, boolean[] cancel)
   { if (listener!=null) listener.onConfirm(i, s, j, s2, cancel);
   }

   @Override
   public void onDebug(int i, String s)
   { if (listener!=null) listener.onDebug(i, s);
   }

   @Override
   public void onNotice(int i, String s)
   { if (listener!=null) listener.onNotice(i, s);
   }

   @Override
   public void onBuffer(byte[] buffer, String s2, String s3, String s4, boolean[] cancel)
   { if (listener!=null) listener.onBuffer(buffer, s2, s3, s4, cancel);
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
