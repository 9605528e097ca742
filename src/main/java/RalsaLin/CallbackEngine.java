/*
 * Exposes typed setters that store each value under a fixed setting name through
 * ComponentEngine.set, and appends entries to the text setting "Entries".
 */
package RalsaLin;

/** The engine under ForwardingCallbackHandler: keeps its settings and the entries appended. */
public class CallbackEngine extends ComponentEngine {
    /**
     * Keeps neither argument, and the settings map starts empty, so every setter fails with an
     * XmlException unless its setting was first made while initializing was true.
     */
    public CallbackEngine(EngineCallback callback, Object owner) {
    }

    public void append(EngineEntry entry) { keep("Entries", entry); }

    public void setLogging(boolean value) { set("Logging", value); }

    public void setFlags(int value) { set("Flags", value); }

    public void setLevel(int value) { set("Level", value); }

    public void setFormat(int value) { set("Format", value); }

    public void setOptions(int value) { set("Options", value); }

    public void setAttributes(int value) { set("Attributes", value); }

    public void setRetryCount(int value) { set("RetryCount", value); }
}
