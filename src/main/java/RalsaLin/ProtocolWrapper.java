/*
 * Wraps a ProtocolComponent and forwards its status, data and event callbacks to an optional
 * ProtocolEventListener. Construction disables the component and clears the proxy settings to type
 * 0 and an empty server. runCommand passes its text to the component's config call.
 */
package RalsaLin;

public class ProtocolWrapper implements ProtocolEvents {
    private ProtocolComponent session = null;
    private ProtocolEventListener listener = null;

    public ProtocolWrapper() {
        this(null);
    }

    public ProtocolWrapper(ProtocolEventListener listener) {
        this(listener, null);
    }

    /**
     * alias is handed to the component in place of this when it is not null. A setup XmlException
     * is rethrown as XmlRuntimeException, so a failed setup does not yield a wrapper.
     */
    public ProtocolWrapper(ProtocolEventListener listener, Object alias) {
        this.listener = listener;

        try {
            session = new ProtocolComponent(this, (alias == null) ? this : alias);

            session.initializing = true;

            session.setEnabled(false);

            session.setProxyType(0);
            session.setProxyServer("");
        } catch (XmlException ex) { throw new XmlRuntimeException(ex); }

        session.initializing = false;
    }

    public String runCommand(String cmd) {
        try {
            // The checked XmlException becomes the unchecked XmlRuntimeException, so callers need
            // no throws clause.
            return session.config(cmd);
        } catch (XmlException ex) { throw new XmlRuntimeException(ex); }
    }

    @Override
    public void onStatusMessage(int level, String status) {
        // Each callback is dropped when no listener was given.
        if (listener != null) {
            listener.onStatusMessage(level, status);
        }
    }

    @Override
    public void onData(byte[] data) {
        if (listener != null) {
            listener.onData(data);
        }
    }

    @Override
    public void onEvent(int id, String message, int action, String messageW, String messageL, String param, int level) {
        if (listener != null) {
            listener.onEvent(id, message, action, messageW, messageL, param, level);
        }
    }
}
