package RalsaLin;

/** The engine under TextConverter: keeps its mode and text. */
public class TextConverterEngine extends ComponentEngine {
    public TextConverterEngine(ConverterEvents events, Object parent) {
    }

    public void setText(String value) { set("Text", value); }
}
