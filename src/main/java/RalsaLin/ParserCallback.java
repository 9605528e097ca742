/*
 * Each handle method takes the same arguments as the like-named on method of ParserEvents, so an
 * adapter can pass every event through unchanged.
 */
package RalsaLin;

/** Receives the events that a ParserListenerAdapter forwards. */
public interface ParserCallback {
    void handleNodeType(int nodetype);

    void handleQualifiedName(int nodetype, String qname);

    void handleValue(int nodetype, String value, String qname);

    void handleRange(int nodetype, long start, long length, int lineno);

    void handleBinary(byte[] value, String type, String error, String locator, boolean[] props);

    void handleElementName(String elementName);

    void handlePosition(int cur);

    void handleRawBytes(int nodeType, long startOffset, int length, byte[] rawBytes);
}
