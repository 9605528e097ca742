package RalsaLin;

/** The grant an exchange with the token endpoint uses. */
public enum GrantType {
    AUTHORIZATION_GRANT, REFRESH_TOKEN_GRANT
}
