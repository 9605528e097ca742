package RalsaLin;

import java.util.Hashtable;

public class OAuthSetup implements AuthenticationProvider
{

  public static OAuthClient createOAuthClient(ConfigMap config)
    throws LoadException
  {
    // use the configured URLs.
    String accessTokenUrl = config
        .getProperty("access_token_url");

    // fall back to the default access token url
    if (OAuthUtils.isNullOrEmpty(accessTokenUrl))
    {
      accessTokenUrl = OAuthHelper.getAccessTokenUrl(config, null);
    }

    OAuthClient oauth = OAuthClient.create(config);
    oauth.setHandler(new AccountsServerResolver());
    oauth.setVersion("2.0");
    oauth.setAccessTokenUrl(accessTokenUrl);
    oauth.setAuthorizationUrl(config
        .getProperty("authorize_url"));
    oauth.setCallbackUrl(config.getProperty("callback_url"));
    // decode the verifier; if that fails use the raw value
    try
    {
      oauth.setVerifier(OAuthUtils.urlDecode(config.getProperty("verifier")));
    }
    catch (LoadException e)
    {
      oauth.setVerifier(config.getProperty("verifier"));
    }

    oauth.getParameters().put("access_type", "offline");

    oauth.getParameters().put("prompt", "consent");

    // update the scopes so that they are correct.
    LoadContext context = (LoadContext) config
        .getObject("connection");
    String parentScopes = context.getProperty("scope");
    String childScopes = config.getProperty("scope");
    String scopes = OAuthUtils.mergeLists(parentScopes, childScopes);
    oauth.getParameters().put("scope", scopes);

    return oauth;
  }

  public static void storeTokens(ConfigMap config, OAuthClient oauth)
    throws LoadException
  {
    // Now we store the tokens
    config.setProperty("OAuthAccessToken", oauth
        .getAccessToken());

    // test if the refresh token is in the response
    String refreshToken = (String) oauth.getParameters().get(
        "refresh_token");
    if (refreshToken == null)
    {
      // than assume we used an older refresh token.
      refreshToken = config
          .getProperty("oauthrefreshtoken");
    }

    String expiresIn = (String) oauth.getParameters().get(
        "expires_in_sec");
    if (OAuthUtils.isNullOrEmpty(expiresIn))
    {
      expiresIn = (String) oauth.getParameters().get(
          "expires_in");
    }

    config.setProperty("OAuthRefreshToken", refreshToken);

    config.setProperty("apidomain", (String) oauth.getParameters().get(
        "api_domain"));
    if (OAuthUtils.toBoolean(config
        .getProperty("saveAPIURL"), true))
    {
        // derive the accounts server from the access token url
        String accountsurl = oauth.getAccessTokenUrl();
        config.setProperty("AccountsServer", OAuthHelper.normalizeUrl(accountsurl.substring(0, accountsurl.length()
            - "oauth/v2/token".length())));
    }
    config.setProperty("Region", OAuthHelper.getRegion((String) oauth.getParameters()
        .get("api_domain")));

    config.setProperty("ExpiresIn", expiresIn);
    config.save();
  }

  @Override
  public void authenticate(ConfigMap config)
    throws LoadException
  {
    OAuthClient oauth = createOAuthClient(config);

    if (OAuthUtils.equalsIgnoreCase(config.getProperty("AuthMode"), "WEB"))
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
    public void resolveAccountsServer(OAuthClient connection,
        GrantType accessTokenMethod)
      throws LoadException
    {
      if (accessTokenMethod == GrantType.AUTHORIZATION_GRANT)
      {
        // check if we have a custom accounts server and then set
        // the access token url to be the right server.
        Hashtable table = connection.getCallbackParameters();
        String accountsserver = (String) table.get("accounts-server");
        boolean discoveryService = OAuthUtils.toBoolean(
            (String) table.get("rssbus"), false);

        if (!OAuthUtils.isNullOrEmpty(accountsserver))
        {
          if (discoveryService)
          {
            accountsserver = OAuthUtils.urlDecode(accountsserver);
          }

          connection.setAccessTokenUrl(OAuthHelper.replaceHost(connection.getBaseUrl(),
              accountsserver));
        }

      }
    }
  }

}
