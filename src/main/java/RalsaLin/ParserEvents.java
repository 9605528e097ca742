/*
 * Every event except binary data, element names and positions carries an int node type, and
 * onRange adds a line number beside its long start and length.
 */
package RalsaLin;

/** The events that CsvParser reports to its ParserListenerAdapter. */
public interface ParserEvents {
    void onNodeType(int nodetype);

    void onQualifiedName(int nodetype, String qname);

    void onValue(int nodetype, String value, String qname);

    void onRange(int nodetype, long start, long length, int lineno);

    void onBinary(byte[] value, String type, String error, String locator, boolean[] props);

    void onElementName(String elementName);

    void onPosition(int cur);

    void onRawBytes(int nodeType, long startOffset, int length, byte[] rawBytes);
}
