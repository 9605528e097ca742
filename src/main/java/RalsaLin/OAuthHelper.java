package RalsaLin;

/** The Zoho sign-in helpers: the domain of a region, and a request's Authorization header. */
public class OAuthHelper {
    /** The Zoho domain for a region (US, EU, IN, AU, JP, CA, CN, SA); com for none or another. */
    public static String getDomain(String region) {
        switch (SchemaUtils.defaultIfEmpty(region, "US").toUpperCase()) {
            case "EU": return "eu";
            case "IN": return "in";
            case "AU": return "com.au";
            case "JP": return "jp";
            case "CA": return "ca";
            case "CN": return "com.cn";
            case "SA": return "sa";
            default: return "com";
        }
    }

    /** Signs the request with the connection's OAuthAccessToken. */
    public static void authorize(LoadContext context, TokenResponse request) {
        request.setHeader("Authorization", "Zoho-oauthtoken " + context.getProperty("OAuthAccessToken"));
    }
}
