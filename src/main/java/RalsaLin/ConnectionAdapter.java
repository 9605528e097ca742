/*
 * Wraps a ConnectionComponent and forwards its payload and message events to an optional
 * ConnectionListener. Construction disables the component and resets auth scheme 0 and empty user,
 * password, server, domain and path. getValue reads settings through the component's config call.
 */
package RalsaLin;

public class ConnectionAdapter implements ConnectionEvents {
    private ConnectionComponent session = null;
    private ConnectionListener listener = null;

    public ConnectionAdapter() {
        this(null);
    }

    public ConnectionAdapter(ConnectionListener listener) {
        this(listener, null);
    }

    /**
     * alias is handed to the component in place of this when it is not null. The catch block is
     * empty, so construction continues whether or not a setter throws XmlException. initializing
     * is cleared after the try either way.
     */
    public ConnectionAdapter(ConnectionListener listener, Object alias) {
        this.listener = listener;

        try {
            session = new ConnectionComponent(this, (alias == null) ? this : alias);

            session.initializing = true;

            session.setEnabled(false);

            session.setAuthScheme(0);
            session.setUser("");
            session.setPassword("");
            session.setServer("");
            session.setDomain("");
            session.setPath("");
        } catch (XmlException ex) { }

        session.initializing = false;
    }

    public String getValue(String name) {
        try {
            // The checked XmlException is rethrown wrapped in the unchecked XmlRuntimeException,
            // so callers need no throws clause.
            return session.config(name);
        } catch (XmlException ex) { throw new XmlRuntimeException(ex); }
    }

    @Override
    public void onPayload(byte[] index, String property1, String property2, String responseStatus, boolean[] property3) {
        // Events that arrive with no listener are dropped.
        if (listener != null) {
            listener.onPayload(index, property1, property2, responseStatus, property3);
        }
    }

    @Override
    public void onMessage(String message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }
}
