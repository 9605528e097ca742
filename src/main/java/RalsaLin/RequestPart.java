package RalsaLin;

/** A piece handed on to an engine: a line of text, or a kind with three fields (kept as one line). */
public class RequestPart {
    private final String text;

    public RequestPart(String text) {
        this.text = text;
    }

    public RequestPart(int kind, String name, String value, String data) {
        // Joined with commas and nothing escaped, e.g. 3, "a", "b", "c" gives "3,a,b,c"; a null
        // field appears as "null".
        this(kind + "," + name + "," + value + "," + data);
    }

    @Override
    public String toString() {
        return text;
    }
}
