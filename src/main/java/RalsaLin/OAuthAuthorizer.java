/*
 * Builds a token-endpoint form from the OAuthConfig, posts it, and folds the JSON answer back into
 * the config. authorize chooses the grant and calls receiveCode first only when it needs an
 * interactive code. receiveCode runs a short-lived local HTTP server on the redirect URL's host
 * and port, opens the authorize URL, and blocks on a latch until a callback arrives or the timeout
 * passes. encode serializes both the token form and the authorize query.
 */
package RalsaLin;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs an OAuth 2.0 authorization against the client's access token URL. With a refresh token
 * (the client's, else with refresh the item's OAuthRefreshToken) it uses the refresh_token grant;
 * else the authorization_code grant, whose code is the verifier (mode 0, WEB) or, in the desktop
 * mode, the code that comes to a listener on the callback URL after the authorize URL is opened
 * (with the launch_browser_cmd, else the desktop's browser). The answer becomes the client's
 * response, and its fields go into the client's params.
 */
public class OAuthAuthorizer {
    public static void authorize(OAuthConfig oauth, MetadataWriter config, boolean refresh, int mode) throws LoadException {
        // The item's stored token is used only when refresh is asked for and the config holds
        // none, so a token already on the config wins.
        if (refresh && SchemaUtils.isEmpty(oauth.getRefreshToken()))
            oauth.setRefreshToken(config.getProperty("OAuthRefreshToken"));
        Map<Object, Object> form = new LinkedHashMap<Object, Object>();
        // A non-empty refresh token selects the refresh grant even when refresh is false.
        if (!SchemaUtils.isEmpty(oauth.getRefreshToken())) {
            oauth.getConnectionHandler().resolveAccountsServer(oauth, GrantType.REFRESH_TOKEN_GRANT);
            form.put("grant_type", "refresh_token");
            form.put("refresh_token", oauth.getRefreshToken());
        } else {
            // Any mode other than 0 gets the code interactively and stores it as the verifier,
            // which the form then sends as code.
            if (mode != 0)
                oauth.setVerifier(receiveCode(oauth));
            oauth.getConnectionHandler().resolveAccountsServer(oauth, GrantType.AUTHORIZATION_GRANT);
            form.put("grant_type", "authorization_code");
            form.put("code", oauth.getVerifier());
            form.put("redirect_uri", oauth.getRedirectUrl());
        }
        form.put("client_id", oauth.getClientId());
        form.put("client_secret", oauth.getClientSecret());
        // Post-data parameters go in last, so one sharing a key already present, such as
        // client_id, replaces that value.
        form.putAll(oauth.getPostDataParams());

        TokenResponse request = new TokenResponse();
        request.setUrl(oauth.getAccessTokenUrl());
        request.setContentType("application/x-www-form-urlencoded");
        HttpRequest http = new HttpRequest(request, null);
        // A one-slot array lets the anonymous listener hand the body out, since an inner class can
        // only capture effectively final locals.
        String[] answer = new String[1];
        http.setListener(new PageListener() {
            @Override
            public void onResponse(TokenResponse r, int status, String body) {
                answer[0] = body; // an error answer is checked by OAuthResponseHandler
            }
        });
        http.setBody(encode(form));
        http.post();
        // The body must be a JSON object; its top-level fields are copied as text into params, and
        // the flattened node becomes the response.
        Map<?, ?> fields = (Map<?, ?>) JsonNode.parse(answer[0]);
        JsonNode response = new JsonNode();
        response.flatten(fields, "", '_');
        for (Map.Entry<?, ?> field : fields.entrySet())
            oauth.getParams().put(field.getKey(), JsonNode.text(field.getValue()));
        oauth.setResponse(response);
    }

    /** Opens the authorize URL and waits for the callback URL to be called with the code. */
    private static String receiveCode(OAuthConfig oauth) throws LoadException {
        // The three standard fields come first, then params and case-sensitive params, which
        // overwrite any same-named key.
        Map<Object, Object> query = new LinkedHashMap<Object, Object>();
        query.put("response_type", "code");
        query.put("client_id", oauth.getClientId());
        query.put("redirect_uri", oauth.getRedirectUrl());
        query.putAll(oauth.getParams());
        query.putAll(oauth.getCaseSensitiveParams());
        String authorizeUrl = oauth.getAuthorizeUrl() + "?" + encode(query);
        URI callback = URI.create(oauth.getRedirectUrl());
        CountDownLatch called = new CountDownLatch(1);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(callback.getHost(), callback.getPort() < 0 ? callback.toURL().getDefaultPort() : callback.getPort()), 0);
            // Every path is served; each query pair containing '=' is decoded into the callback
            // parameters, and pairs without one are skipped.
            server.createContext("/", ex -> {
                for (String pair : SchemaUtils.defaultIfEmpty(ex.getRequestURI().getRawQuery(), "").split("&")) {
                    String[] nv = pair.split("=", 2);
                    if (nv.length == 2)
                        oauth.getCallbackParameters().put(URLDecoder.decode(nv[0], StandardCharsets.UTF_8),
                                URLDecoder.decode(nv[1], StandardCharsets.UTF_8));
                }
                // A request carrying ?code=abc shows the success message, while
                // ?error=access_denied shows the failure message.
                byte[] page = (oauth.getCallbackParameters().containsKey("code") ? oauth.getSuccessMessage()
                        : oauth.getFailureMessage()).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, page.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(page);
                }
                // Released after the reply is written on any request, so a callback without a code
                // still ends the wait and is refused below.
                called.countDown();
            });
            server.start();
            try {
                if (SchemaUtils.isEmpty(oauth.getLaunchBrowserCmd())) {
                    java.awt.Desktop.getDesktop().browse(URI.create(authorizeUrl));
                } else {
                    // The command is split on single spaces, and the URL becomes its last
                    // argument.
                    List<String> command = new ArrayList<String>(Arrays.asList(oauth.getLaunchBrowserCmd().split(" ")));
                    command.add(authorizeUrl);
                    new ProcessBuilder(command).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                }
                // await returns false on timeout, which becomes an error naming the redirect URL
                // and the wait in seconds.
                if (!called.await(oauth.getWebServerTimeout(), TimeUnit.SECONDS))
                    throw ErrorFactory.create("OAuth", "No answer came to {0} within {1} seconds.", oauth.getRedirectUrl(),
                            oauth.getWebServerTimeout());
            } finally {
                // Stopping in finally frees the port whether the wait succeeded, timed out or was
                // interrupted.
                server.stop(0);
            }
        } catch (IOException | InterruptedException e) {
            // Failures to create the server or launch the browser, and interruption of the wait,
            // all surface as one error naming the redirect URL.
            throw ErrorFactory.create("OAuth", "The authorization through {0} failed: {1}", oauth.getRedirectUrl(), e);
        }
        Object code = oauth.getCallbackParameters().get("code");
        // A callback with no code, such as a denied consent, is refused with the callback's error
        // value.
        if (code == null)
            throw ErrorFactory.create("OAuth", "The authorization was refused: {0}", oauth.getCallbackParameters().get("error"));
        return (String) code;
    }

    /** The pairs as name=value&... with both URL-encoded. */
    private static String encode(Map<Object, Object> pairs) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Object, Object> pair : pairs.entrySet()) {
            // The separator precedes every pair but the first; a null key or value is encoded as
            // the text "null".
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(String.valueOf(pair.getKey()), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(pair.getValue()), StandardCharsets.UTF_8));
        }
        return sb.toString();
    }
}
