package RalsaLin;

/** An entry appended to a CallbackEngine: a line of text, or a kind with three fields. */
public class EngineEntry extends RequestPart {
    public EngineEntry(String text) { super(text); }

    /**
     * The kind and the three strings go to RequestPart in the order given.
     */
    public EngineEntry(int kind, String id, String now, String pre) { super(kind, id, now, pre); }
}
