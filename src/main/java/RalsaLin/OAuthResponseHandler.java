package RalsaLin;

/** Checks the token endpoint's answer: one naming an error (invalid_code, invalid_client) is refused. */
public class OAuthResponseHandler {
    public static void process(MetadataWriter config, JsonNode response) throws LoadException {
        // Only the "error" field is checked; config is not read.
        if (response.get("error") != null)
            throw ErrorFactory.create("OAuth", "The sign-in was refused: {0}", response.get("error"));
    }
}
