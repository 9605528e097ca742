/*
 * Runs the OAuth sign-in of OAuthSetup against the server that ZohoStandIn starts once for the
 * class. A code is fetched from the authorize endpoint and set on a MetadataWriter item as the
 * verifier; authenticate then exchanges it and writes the tokens, API domain, accounts server,
 * region and lifetime back onto the item. Other tests cover a second call that refreshes, a
 * refused code, the desktop flow with a local callback listener, and how
 * OAuthConfig.createFromConfig reads prefixed and numbered properties.
 */
package RalsaLin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.junit.BeforeClass;
import org.junit.Test;

public class OAuthSignInTest {
    @BeforeClass
    public static void startStandIn() throws Exception {
        ZohoStandIn.start();
    }

    /** A code from the stand-in's authorize endpoint, as the browser would bring it back. */
    private static String code() throws Exception {
        HttpURLConnection auth = (HttpURLConnection) new URL("https://accounts.zoho.com/oauth/v2/auth?response_type=code&client_id="
                + ZohoStandIn.CLIENT_ID + "&redirect_uri=http://localhost/cb").openConnection();
        // Redirects are not followed, so the 302 itself is seen and its Location header, which
        // carries the code meant for the callback, can be read.
        auth.setInstanceFollowRedirects(false);
        assertEquals(302, auth.getResponseCode());
        // Keeps only the value of the code parameter; a Location without a code parameter would
        // come back whole and unchanged.
        return auth.getHeaderField("Location").replaceFirst(".*[?&]code=([^&]*).*", "$1");
    }

    /**
     * Builds a web-flow sign-in item; its own scope lists AaaServer.profile.Read and
     * ZohoInventory.fullaccess.all, while the connection's scope holds only the latter.
     */
    private static MetadataWriter item(String verifier) {
        LoadContext connection = new LoadContext("CData", "ZohoInventory");
        connection.setProperty("scope", "ZohoInventory.fullaccess.all");
        MetadataWriter item = new MetadataWriter();
        item.setObject("connection", connection);
        item.setProperty("AuthMode", "WEB");
        item.setProperty("client_id", ZohoStandIn.CLIENT_ID);
        item.setProperty("client_secret", ZohoStandIn.CLIENT_SECRET);
        item.setProperty("callback_url", "http://localhost/cb");
        item.setProperty("authorize_url", "https://accounts.zoho.com/oauth/v2/auth");
        item.setProperty("scope", "AaaServer.profile.Read,ZohoInventory.fullaccess.all");
        item.setProperty("verifier", verifier);
        return item;
    }

    @Test
    public void webSignInStoresTheTokensOnTheItem() throws Exception {
        // The code goes in URL-encoded here and raw in the refresh test, and both are expected to
        // sign in.
        MetadataWriter item = item(URLEncoder.encode(code(), StandardCharsets.UTF_8));
        OAuthConfig oauth = OAuthSetup.createOAuthClient(item);
        // No access_token_url is set on the item, yet the token endpoint comes out on the
        // authorize URL's host with token in place of auth.
        assertEquals("https://accounts.zoho.com/oauth/v2/token", oauth.getAccessTokenUrl());
        // Scope merge: the connection's scope comes first, then the item's scopes not already
        // present, so the shared entry appears once.
        assertEquals("ZohoInventory.fullaccess.all,AaaServer.profile.Read", oauth.getParams().get("scope"));
        assertEquals("offline", oauth.getParams().get("access_type"));

        new OAuthSetup().authenticate(item);
        assertTrue(ZohoStandIn.accessTokens.contains(item.getProperty("OAuthAccessToken")));
        assertTrue(ZohoStandIn.refreshTokens.contains(item.getProperty("OAuthRefreshToken")));
        assertEquals("https://www.zohoapis.com", item.getProperty("apidomain"));
        assertEquals("https://accounts.zoho.com/", item.getProperty("AccountsServer"));
        assertEquals("US", item.getProperty("Region"));
        assertEquals("3600", item.getProperty("ExpiresIn"));
        // The item's first row mirrors the stored access token.
        assertEquals(item.getProperty("OAuthAccessToken"), item.getRows().get(0).get("OAuthAccessToken"));
    }

    @Test
    public void refreshKeepsTheStoredRefreshToken() throws Exception {
        MetadataWriter item = item(code());
        new OAuthSetup().authenticate(item);
        String access = item.getProperty("OAuthAccessToken");
        String refresh = item.getProperty("OAuthRefreshToken");
        new OAuthSetup().authenticate(item); // the used code is not sent again: the refresh token is
        // A different access token shows that a new exchange took place, while the refresh token
        // stays the one from the first sign-in.
        assertNotEquals(access, item.getProperty("OAuthAccessToken"));
        assertTrue(ZohoStandIn.accessTokens.contains(item.getProperty("OAuthAccessToken")));
        assertEquals(refresh, item.getProperty("OAuthRefreshToken"));
    }

    @Test
    public void refusedCodeReachesTheCaller() throws Exception {
        // A code the server did not issue, so the token request is refused.
        MetadataWriter item = item("1000.nosuchcode");
        try {
            new OAuthSetup().authenticate(item);
            fail("signed in");
        } catch (LoadException e) {
            // The server's error code is carried in the message, and no token is written to the
            // item on failure.
            assertEquals("The sign-in was refused: invalid_code", e.getMessage());
            assertEquals(null, item.getProperty("OAuthAccessToken"));
        }
    }

    @Test
    public void desktopSignInFollowsTheCallbacksAccountsServer() throws Exception {
        // A free port is found by binding to port 0 and closing the socket, so the callback
        // listener can bind it next.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        desktopSignIn("http://localhost:" + port + "/");
        desktopSignIn("http://localhost/"); // the listener takes the scheme's port
        // The item only configures the client here; resolveAccountsServer is then fed the
        // accounts-server callback parameter directly.
        OAuthConfig oauth = OAuthSetup.createOAuthClient(item(null));
        oauth.getCallbackParameters().put("accounts-server", "https://accounts.example.org");
        try {
            // An accounts server that resolveAccountsServer does not accept throws LoadException,
            // and the catch block checks that the token URL stayed on the original host.
            oauth.getConnectionHandler().resolveAccountsServer(oauth, GrantType.AUTHORIZATION_GRANT);
            fail("moved");
        } catch (LoadException e) {
            assertEquals("https://accounts.zoho.com/oauth/v2/token", oauth.getAccessTokenUrl());
        }
        // Canada's accounts server is on zohocloud.ca
        oauth.getCallbackParameters().put("accounts-server", "https://accounts.zohocloud.ca");
        oauth.getConnectionHandler().resolveAccountsServer(oauth, GrantType.AUTHORIZATION_GRANT);
        assertEquals("https://accounts.zohocloud.ca/oauth/v2/token", oauth.getAccessTokenUrl());
    }

    private static void desktopSignIn(String callback) throws Exception {
        // Desktop mode with no verifier: the tokens below can only come from a code that reached
        // the callback URL.
        MetadataWriter item = item(null);
        item.setProperty("AuthMode", "DESKTOP");
        item.setProperty("callback_url", callback);
        // accounts.zoho.eu is not in stubs/hosts: the token request works only once the callback moved it
        item.setProperty("access_token_url", "https://accounts.zoho.eu/oauth/v2/token");
        // The launch command is curl: -L follows the authorize redirect, -k skips certificate
        // checks, -s silences output and --resolve sends the authorize host to 127.0.0.1.
        item.setProperty("launch_browser_cmd", "curl -skL --resolve accounts.zoho.com:443:127.0.0.1");
        new OAuthSetup().authenticate(item);
        assertTrue(ZohoStandIn.accessTokens.contains(item.getProperty("OAuthAccessToken")));
        assertEquals("https://accounts.zoho.com/", item.getProperty("AccountsServer"));
    }

    @Test
    public void createFromConfigReadsGroupsAndJwtLists() throws Exception {
        // Properties with the param:, postdataparam: and urlparam: prefixes land in separate maps
        // with the prefix stripped, and numbered #n name and value properties pair up by number
        // into the JWT header and claim maps.
        MetadataWriter item = new MetadataWriter();
        item.setProperty("client_id", "id1");
        item.setProperty("version", "2.0");
        item.setProperty("param:Resource", "inventory");
        item.setProperty("postdataparam:tenant", "t1");
        item.setProperty("urlparam:hd", "example.com");
        item.setProperty("jwt_extraHeaderParams#1", "kid");
        item.setProperty("jwt_extraHeaderParamsValue#1", "k1");
        item.setProperty("jwt_extraClaimParams#1", "aud2");
        item.setProperty("jwt_extraClaimParamsValue#1", "x");
        item.setProperty("jwt_extraClaimParams#2", "role");
        item.setProperty("jwt_extraClaimParamsValue#2", "admin");
        item.setProperty("jwt_cert_store_type", "pfxfile");
        item.setProperty("webservertimeout", "30");
        OAuthConfig oauth = OAuthConfig.createFromConfig(item);
        assertEquals("id1", oauth.getClientId());
        // No verifier parameter name was set, so the default code is used.
        assertEquals("code", oauth.getVerifierParameter());
        assertEquals("{Resource=inventory}", oauth.getCaseSensitiveParams().toString());
        assertEquals("{tenant=t1}", oauth.getPostDataParams().toString());
        assertEquals("{hd=example.com}", oauth.getUrlParams().toString());
        assertEquals("{kid=k1}", oauth.getJwtExtraHeaderParams().toString());
        assertEquals(2, oauth.getJwtExtraClaimParams().size());
        assertEquals("admin", oauth.getJwtExtraClaimParams().get("role"));
        // pfxfile maps to store-type code 2.
        assertEquals(2, oauth.getJwtCertStoreTypeCode());
        assertEquals(30, oauth.getWebServerTimeout());

        JsonNode params = new JsonNode();
        params.set("callback_url", "http://localhost:33333");
        params.set("state", "s1");
        // configureFromParams adds to the existing config: callback_url sets the redirect URL, and
        // other entries such as state join the case-sensitive parameters next to Resource.
        oauth.configureFromParams(params);
        assertEquals("http://localhost:33333", oauth.getRedirectUrl());
        assertEquals("s1", oauth.getCaseSensitiveParams().get("state"));
    }

    @Test
    public void unknownCertStoreTypeIsAnError() {
        MetadataWriter item = new MetadataWriter();
        item.setProperty("jwt_cert_store_type", "SHOEBOX");
        try {
            OAuthConfig.createFromConfig(item);
            fail("accepted");
        } catch (LoadException e) {
            assertEquals("The OAuthJWTCertType value 'SHOEBOX' is invalid.", e.getMessage());
        }
    }
}
