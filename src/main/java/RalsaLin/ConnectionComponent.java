/*
 * Stores sign-in settings (auth scheme, user, server, domain) through the engine's checked
 * setters.
 */
package RalsaLin;

/** The engine under ConnectionAdapter: keeps its sign-in settings. */
public class ConnectionComponent extends ComponentEngine {
    /**
     * Keeps neither argument, so no events are reported from here.
     */
    public ConnectionComponent(ConnectionEvents events, Object alias) {
    }

    public void setAuthScheme(int value) { set("AuthScheme", value); }

    public void setUser(String value) { set("User", value); }

    public void setServer(String value) { set("Server", value); }

    public void setDomain(String value) { set("Domain", value); }
}
