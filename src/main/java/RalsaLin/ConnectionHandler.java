package RalsaLin;

/** Hears each exchange of an OAuthConfig with the token endpoint, before it is sent. */
public interface ConnectionHandler {
    void resolveAccountsServer(OAuthConfig connection, GrantType accessTokenMethod) throws LoadException;
}
