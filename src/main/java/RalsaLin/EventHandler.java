package RalsaLin;

/**
 * The events that XmlReaderEngine reports while it parses a document, in document order. An error
 * arrives through {@link ErrorListener#onError(int, String)}.
 */
public interface EventHandler extends ErrorListener {
    /** A namespace declaration on the element at the given depth (prefix "" for the default namespace). */
    void onNamespace(int level, String prefix, String namespaceUri);

    /** An element starts (type 1) or ends (type 2): qualified name, depth (root 0), namespace ("" for none), and whether it has no content. */
    void onElement(int type, String qName, int level, String namespaceUri, boolean empty);

    /** An attribute of the element just started: name, depth, value as UTF-8 bytes, type, value, namespace, and {specified}. */
    void onAttribute(String qName, int level, byte[] rawValue, String type, String value, String namespaceUri, boolean[] specified);

    /** Text, CDATA, a comment or a processing instruction (its DOM node type), with the enclosing element's name. */
    void onText(String text, int nodeType, String elementName);
}
