package RalsaLin;

import java.util.Hashtable;

public class OAuthSetup implements AuthenticationProvider
{

  /**
   * Builds the OAuth 2.0 client from the connection properties; the access token URL falls back to
   * a helper-derived default when not set.
   */
  public static OAuthConfig createOAuthClient(MetadataWriter config)
    throws LoadException
  {
    // use the configured URLs.
    String accessTokenUrl = config
        .getProperty("access_token_url");

    // fall back to the default access token url
    if (SchemaUtils.isEmpty(accessTokenUrl))
    {
      accessTokenUrl = OAuthHelper.getAccessTokenUrl(config, null);
    }

    OAuthConfig oauth = OAuthConfig.createFromConfig(config);
    oauth.setConnectionHandler(new AccountsServerResolver());
    oauth.setVersion("2.0");
    oauth.setAccessTokenUrl(accessTokenUrl);
    oauth.setAuthorizeUrl(config
        .getProperty("authorize_url"));
    oauth.setRedirectUrl(config.getProperty("callback_url"));
    // decode the verifier; if that fails use the raw value
    try
    {
      // The verifier may arrive URL-encoded; if decoding throws, the raw value is used.
      oauth.setVerifier(SchemaUtils.urlDecode(config.getProperty("verifier")));
    }
    catch (LoadException e)
    {
      oauth.setVerifier(config.getProperty("verifier"));
    }

    // The access_type "offline" and prompt "consent" parameters ask the server to return a refresh
    // token.
    oauth.getParams().put("access_type", "offline");

    oauth.getParams().put("prompt", "consent");

    // update the scopes so that they are correct.
    LoadContext context = (LoadContext) config
        .getObject("connection");
    String parentScopes = context.getProperty("scope");
    String childScopes = config.getProperty("scope");
    // Scopes from the parent connection and this configuration are merged into one list.
    String scopes = SchemaUtils.mergeLists(parentScopes, childScopes);
    oauth.getParams().put("scope", scopes);

    return oauth;
  }

  /**
   * Persists tokens from the OAuth response; addRow is called only after every property is set.
   */
  public static void storeTokens(MetadataWriter config, OAuthConfig oauth)
    throws LoadException
  {
    // Now we store the tokens
    config.setProperty("OAuthAccessToken", oauth
        .getAccessToken());

    // test if the refresh token is in the response
    String refreshToken = (String) oauth.getParams().get(
        "refresh_token");
    // A refresh grant may not return a new refresh token, so the stored one is kept.
    if (refreshToken == null)
    {
      // than assume we used an older refresh token.
      refreshToken = config
          .getProperty("oauthrefreshtoken");
    }

    String expiresIn = (String) oauth.getParams().get(
        "expires_in_sec");
    // expires_in_sec is preferred; expires_in is used only when it is empty.
    if (SchemaUtils.isEmpty(expiresIn))
    {
      expiresIn = (String) oauth.getParams().get(
          "expires_in");
    }

    config.setProperty("OAuthRefreshToken", refreshToken);

    config.setProperty("apidomain", (String) oauth.getParams().get(
        "api_domain"));
    if (SchemaUtils.toBoolean(config
        .getProperty("saveAPIURL"), true))
    {
        // derive the accounts server from the access token url
        String accountsurl = oauth.getAccessTokenUrl();
        config.setProperty("AccountsServer", OAuthHelper.normalizeUrl(accountsurl.replaceFirst("^(\\w+://[^/]+).*$", "$1")));
    }
    config.setProperty("Region", OAuthHelper.getRegion((String) oauth.getParams()
        .get("api_domain")));

    config.setProperty("ExpiresIn", expiresIn);
    config.addRow();
  }

  @Override
  public void authenticate(MetadataWriter config)
    throws LoadException
  {
    OAuthConfig oauth = createOAuthClient(config);

    // Only "WEB", compared case-insensitively, selects mode 0; any other value, including none,
    // selects 1.
    if (SchemaUtils.equalsIgnoreCase(config.getProperty("AuthMode"), "WEB"))
    {
      OAuthAuthorizer.authorize(oauth, config, true, 0);
    }
    else
    {
      OAuthAuthorizer.authorize(oauth, config, true, 1);
    }
    // store the tokens.
    OAuthResponseHandler.process(config, oauth.getResponse());

    // store everything
    storeTokens(config, oauth);
  }

  /**
   * Always null.
   */
  @Override
  public String getProviderName()
  {
    // Not applicable
    return null;
  }

  static class AccountsServerResolver implements ConnectionHandler
  {
    private AccountsServerResolver()
    {}

    @Override
    public void resolveAccountsServer(OAuthConfig connection,
        GrantType accessTokenMethod)
      throws LoadException
    {
      // Only the authorization grant honours a callback accounts server; other grants keep the
      // configured token URL.
      if (accessTokenMethod == GrantType.AUTHORIZATION_GRANT)
      {
        // check if we have a custom accounts server and then set
        // the access token url to be the right server.
        Hashtable table = connection.getCallbackParameters();
        String accountsserver = (String) table.get("accounts-server");
        boolean discoveryService = SchemaUtils.toBoolean(
            (String) table.get("rssbus"), false);

        if (!SchemaUtils.isEmpty(accountsserver))
        {
          if (discoveryService)
          {
            // The value is URL-decoded only when the callback's rssbus flag is true.
            accountsserver = SchemaUtils.urlDecode(accountsserver);
          }
          // the code and the client's secret go only to a Zoho accounts server
          if (!OAuthHelper.isAccountsServer(accountsserver))
            throw ErrorFactory.create(ErrorCategory.CORE, "The callback's accounts server {0} is not a Zoho accounts server.", new Object[]{accountsserver});

          // Only the host is swapped; the token URL's path is kept.
          connection.setAccessTokenUrl(OAuthHelper.replaceHost(connection.getAccessTokenUrl(),
              accountsserver));
        }

      }
    }
  }

}
