package RalsaLin;

import java.util.Locale;

/** The Zoho sign-in helpers: the domain of a region, and a request's Authorization header. */
public class OAuthHelper {
    /** The Zoho domain for a region (US, EU, IN, AU, JP, CA, CN, SA); com for none or another. */
    public static String getDomain(String region) {
        // A null or empty region counts as US. Case is ignored, so "eu" gives eu.
        switch (SchemaUtils.defaultIfEmpty(region, "US").toUpperCase(Locale.ROOT)) {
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

    /** The item's AccountsServer, else the accounts server of the region (the item's Region when null), with oauth/v2/token. */
    public static String getAccessTokenUrl(MetadataWriter item, String region) {
        String server = item.getProperty("AccountsServer");
        if (SchemaUtils.isEmpty(server))
            server = getAccountsServer(region == null ? item.getProperty("Region") : region);
        return normalizeUrl(server) + "oauth/v2/token";
    }

    /** The accounts server of a region: https://accounts.zoho. with its domain, Canada's https://accounts.zohocloud.ca. */
    public static String getAccountsServer(String region) {
        // Canada's accounts host differs by more than the domain suffix, so it is given whole.
        return "CA".equalsIgnoreCase(region) ? "https://accounts.zohocloud.ca" : "https://accounts.zoho." + getDomain(region);
    }

    /** Whether the server is the accounts server of a region. */
    public static boolean isAccountsServer(String server) {
        return normalizeUrl(server).equalsIgnoreCase(normalizeUrl(getAccountsServer(getRegion(server))));
    }

    /** The URL ending in one "/". */
    public static String normalizeUrl(String url) {
        return url.replaceAll("/+$", "") + "/";
    }

    /** The region whose domain an API domain (https://www.zohoapis.eu) ends in; US for com or another. */
    public static String getRegion(String apiDomain) {
        // String.valueOf turns null into "null", which matches no region and gives US.
        String host = String.valueOf(apiDomain).replaceAll("/+$", "");
        // "com" is not in the list, so hosts ending ".com" fall through to US.
        for (String region : new String[] { "EU", "IN", "AU", "JP", "CA", "CN", "SA" })
            if (host.endsWith("." + getDomain(region))) return region;
        return "US";
    }

    /** The URL with its scheme and host replaced by those of server (https://accounts.zoho.eu). */
    public static String replaceHost(String url, String server) {
        return server.replaceAll("/+$", "") + java.net.URI.create(url).getRawPath();
    }
}
