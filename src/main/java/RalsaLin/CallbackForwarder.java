package RalsaLin;

/**
 * This class provides default callback functionality to its user.
 * <p>
 * CallbackForwarder registers itself as the listener with its internal {@linkplain XmlReaderEngine}
 * object and forwards all received event data to its own listener set by the
 * user.
 *
 * @see XmlReaderEngine
 */
public class CallbackForwarder implements EventHandler {
    /**
     * Creates a new instance of CallbackForwarder.
     */
    public CallbackForwarder() {
        this(null);
    }

    /**
     * Creates a new instance of CallbackForwarder with a user-defined
     * listener that will receive all callback events.
     *
     * @param listener the listener for the callback events.
     */
    public CallbackForwarder(CallbackTarget listener) {
        // Without a filter, this instance also serves as the parser's filter.
        this(listener, null);
    }

    /**
     * Creates a new instance with user-defined objects. It creates
     * an internal {@linkplain XmlReaderEngine} object with this instance
     * as the listener and the given filter, or this instance if none is given.
     *
     * @param listener is the listener for the callback events.
     * @param filter   the output filter for the internal parser
     *                 ({@linkplain XmlReaderEngine}).
     */
    public CallbackForwarder(CallbackTarget listener, Object filter) {
        //  Save the user-defined listener for internal use
        this.listener = listener;
        // The settings below are applied while the parser's initializing flag is true, and the
        // flag is cleared once they are set.
        try {
            // Create a new instance of XmlReaderEngine and register this
            // object as the listener.
            parser = new XmlReaderEngine(this, filter == null ? this : filter);
            // Set internal settings directly during construction
            parser.initializing = true;
            // The internal parser runs without validation and starts reading at offset 0, with '<'
            // as the start character.
            parser.setValidate(false);
            parser.setStartOffset(0);
            parser.setStartChar('<');
        } catch (XmlException ex) {
            // Leaves parser null
        }
        // Turn the internal setting mode off again.
        parser.initializing = false;
    }

    /**
     * Parses the Xml string passed to this method.
     *
     * @param xml is the string that will be parsed.
     */
    public String parseXml(String xml) {
        // Checked parser errors are rethrown as XmlRuntimeException, so callers need no throws
        // clause. The parser's result string is returned unchanged.
        try {
            return parser.parse(xml);
        } catch (XmlException ex) {
            throw new XmlRuntimeException(ex);
        }
    }

    /**
     * Forwards the error event to the listener.
     *
     * @param errorType is the type of the error.
     * @param message   is the message of the error.
     */
    @Override
    public void onError(int errorType, String message) {
        // With no listener set, events are dropped silently. The same rule applies to every
        // forwarding method below.
        if (listener != null) {
            // Just forward the event data without modification
            listener.onError(errorType, message);
        }
    }

    /**
     * Forwards the callback to the listener.
     */
    @Override
    public void onNamespace(int level, String prefix, String namespaceUri) {
        if (listener != null) {
            // Just forward the event data without modification
            listener.onNamespace(level, prefix, namespaceUri);
        }
    }

    /**
     * Forwards the callback to the listener.
     */
    @Override
    public void onElement(int type, String qName, int level, String namespaceUri, boolean empty) {
        if (listener != null) {
            // Just forward the event data without modification
            listener.onElement(type, qName, level, namespaceUri, empty);
        }
    }

    /**
     * Forwards the callback to the listener.
     */
    @Override
    public void onAttribute(String qName, int level, byte[] rawValue, String type,
                            String value, String namespaceUri, boolean[] specified) {
        if (listener != null) {
            // Just forward the event data without modification
            listener.onAttribute(qName, level, rawValue, type, value, namespaceUri, specified);
        }
    }

    /**
     * Forwards the callback to the listener.
     */
    @Override
    public void onText(String text, int nodeType, String elementName) {
        if (listener != null) {
            // Just forward the event data without modification
            listener.onText(text, nodeType, elementName);
        }
    }

    // private fields
    private XmlReaderEngine parser = null;    // internal <code>XmlReaderEngine</code> parser object
    /**
     * May be null; every callback checks it before forwarding.
     */
    private CallbackTarget listener = null;         // user-defined listener for handling the events
}
