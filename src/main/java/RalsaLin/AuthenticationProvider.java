package RalsaLin;

/** A sign-in: it gets the tokens and stores them on the item. */
public interface AuthenticationProvider {
    /**
     * Stores the tokens on config; a failed sign-in surfaces as LoadException.
     */
    void authenticate(MetadataWriter config) throws LoadException;

    String getProviderName();
}
