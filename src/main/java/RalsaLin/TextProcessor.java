package RalsaLin;

/** The engine under ByteCodec: keeps its data, mode, name and value. */
public class TextProcessor extends ComponentEngine {
    public TextProcessor(ProcessorHost host, Object owner) {
    }

    public void setValue(String value) { set("Value", value); }
}
