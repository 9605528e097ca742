package RalsaLin;

/** What is written to a CsvParser: a line of text, or a record of node type, value, name and locator. */
public class ParserEvent extends RequestPart {
    public ParserEvent(String text) { super(text); }

    /**
     * Both forms pass their arguments straight to RequestPart.
     */
    public ParserEvent(int nodeType, String fieldValue, String qualifiedName, String locator) { super(nodeType, fieldValue, qualifiedName, locator); }
}
