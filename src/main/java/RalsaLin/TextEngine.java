package RalsaLin;

/** The engine under SessionHandler: keeps its name, key, affixes, status, data, path and comment. */
public class TextEngine extends ComponentEngine {
    public TextEngine(EngineHost host, Object owner) {
    }

    public void setKey(byte[] value) { set("Key", value); }

    public void setPrefix(String value) { set("Prefix", value); }

    public void setSuffix(String value) { set("Suffix", value); }

    public void setStatus(String value) { set("Status", value); }
}
