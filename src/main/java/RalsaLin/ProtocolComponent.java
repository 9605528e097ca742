package RalsaLin;

/** The engine under ProtocolWrapper: keeps its proxy settings. */
public class ProtocolComponent extends ComponentEngine {
    public ProtocolComponent(ProtocolEvents events, Object alias) {
    }

    /**
     * The two setters store under "ProxyType" and "ProxyServer" through set.
     */
    public void setProxyType(int value) { set("ProxyType", value); }

    public void setProxyServer(String value) { set("ProxyServer", value); }
}
