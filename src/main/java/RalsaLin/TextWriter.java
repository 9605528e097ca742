package RalsaLin;

/** Collects written text; toString gives it. */
public class TextWriter {
    private final StringBuilder text = new StringBuilder();
    protected final WriterOwner owner;

    public TextWriter(WriterOwner owner) {
        this.owner = owner;
    }

    public void write(String value) {
        text.append(value);
    }

    public void endLine() {
        text.append('\n');
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
