/*
 * Holds the settings and runtime results of one OAuth exchange. createFromConfig builds an
 * instance by reading named keys from a MetadataWriter and passing each one through a setter. Most
 * string setters turn null into an empty string, and setVersion turns it into "1.0", so those
 * getters do not return null. configureFromParams and loadFromConfig later adjust the redirect URL
 * and the case-sensitive parameter table, and setResponse records the token endpoint's answer
 * together with its access token. The Hashtable fields are handed out by reference, so a caller
 * that adds entries to a returned table changes this object's state.
 */
package RalsaLin;

import java.util.Hashtable;
import java.util.Locale;

public class OAuthConfig {
	private String accessTokenUrl = "";

	private String requestTokenUrl = "";

	private String authorizeUrl = "";

	private String verifier = "";
	private String verifierParam = "";
	/**
	 * Defaults to "1.0", and setVersion restores this value on null; getVerifierParameter uses it
	 * to choose between the OAuth 1 and OAuth 2 verifier names.
	 */
	private String version = "1.0";
	private String user = "";
	private String password = "";
	private String scope = "";
	private String clientId = "";
	private String clientSecret = "";
	private String redirectUrl = "";
	private String token = "";
	private String tokenSecret = "";
	private String signMethod = null;
	private boolean useJwt = false;
	private boolean useJwtCertStore = false;
	private boolean followRedirects = true;
	private boolean cdataApp = false;
	private String jwtIssuer = "";
	private String jwtSubject = "";
	private String jwtAudience = "";
	private String jwtScope = "";
	/**
	 * Holds the code that SchemaUtils.parseCertStoreType produces inside setJwtCertStoreType; it
	 * stays 0 until a valid type string is given.
	 */
	private int jwtCertStoreTypeCode = 0;
	private String jwtCertStore = "";
	private String jwtCertStorePassword = "";
	private String jwtCertSubject = "";
	private String jwtSignatureKey = "";
	private String jwtSignatureAlgorithm = "";
	/**
	 * Matches the 3600 default that createFromConfig passes to parseInt, so an instance built
	 * either way starts with the same validity time.
	 */
	private int jwtValidityTime = 3600;
	private long tokenExpiry = 0;
	/**
	 * The initial 0 is the same id that setSignMethod assigns to HMAC-SHA1, so HMAC-SHA1 is in
	 * effect until another method is chosen.
	 */
	private int signMethodId = 0;
	private String extraRequestData = "";
	private int logVerbosity = 1;
	private boolean logging = false;
	private String grantType = "";
	private String postData = "";
	/**
	 * Starts empty and receives the "state" entry from configureFromParams; setCaseSensitiveParams
	 * replaces the whole table.
	 */
	private Hashtable caseSensitiveParams = new Hashtable();
	private Hashtable params = new Hashtable();
	private Hashtable postDataParams = new Hashtable();
	private Hashtable jwtExtraClaimParams = new Hashtable();
	private Hashtable jwtExtraHeaderParams = new Hashtable();
	private Hashtable urlParams = new Hashtable();
	private String authorizeResponse = "";
	private String successMessage = "OAuth Authorization Successful!";
	private String failureMessage = "OAuth Authorization Failed!";
	private String otherOptions = "";

	//Refresh data
	private String refreshToken = "";

	//configuration options
	private String logFile = "";
	private String verbosityLevel = "";
	/**
	 * Stays -1 until setErrorCode is called.
	 */
	private int errorCode = -1;
	
	private MetadataWriter configSource;

	/**
	 * Null until setResponse takes the access_token entry from the token response.
	 */
	private String accessToken;
	private String idToken;
	private String scopeValue;
	private String expiresIn;

	private String launchBrowserCmd = "";
	private boolean hideRequestFromLogfile = false;

	private String redirectUri = "";

	private String authorizeParam = "";
	private String authorizeParamValue = "";

	/**
	 * Matches the 120 default that createFromConfig passes to parseInt when the webservertimeout
	 * key is absent or cannot be parsed.
	 */
	private int webServerTimeout = 120;

	private boolean autoOpenBrowser = true;
	private boolean external = false;
	private String sslCert = "";
	private String firewallServer = "";
	private String firewallType = "";
	private String firewallUser = "";
	private String firewallPassword = "";
	private String firewallPort = "";
	private String proxyAuto = "";
	private String proxyAuthScheme = "";
	private String proxySslType = "";
	private String proxyServer = "";
	private String proxyUser = "";
	private String proxyPassword = "";
	private String proxyPort = "";
	private String recordToFile = "";

	private boolean connected = false;
	private boolean includeCallbackUrl = true;

	private String assertionType = "assertion";
	private TokenResponse tokenResponse;
	private ConnectionHandler connectionHandler;
	
	private String redirectState = "";
	private String successUrl = "";
	private String failureUrl = "";

	public String getRedirectUri() {
		return redirectUri;
	}

	public String getAccessTokenUrl() {
		return accessTokenUrl;
	}

	public void setAccessTokenUrl(String url) {
		if (url == null) {
			url = "";
		}
		accessTokenUrl = url;
	}

	public String getRequestTokenUrl() {
		return requestTokenUrl;
	}

	public void setRequestTokenUrl(String url) {
		if (url == null) {
			url = "";
		}
		requestTokenUrl = url;
	}

	public String getAuthorizeUrl() {
		return authorizeUrl;
	}

	public void setAuthorizeUrl(String url) {
		if (url == null) {
			url = "";
		}
		authorizeUrl = url;
	}

	public String getVerifier() {
		return verifier;
	}

	public void setVerifier(String verifier) {
		if (verifier == null) {
			verifier = "";
		}
		this.verifier = verifier;
	}

	/**
	 * An explicitly set verifierParam wins. Otherwise version "1.0" yields "oauth_verifier" and
	 * any other version, for example "2.0", yields "code".
	 */
	public String getVerifierParameter() {
		if (!verifierParam.equals("")) {
			return verifierParam;
		}

		if (version.equals("1.0")) {
			return "oauth_verifier";
		}
		return "code";
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Null becomes "1.0" rather than an empty string, so getVerifierParameter then falls back to
	 * the OAuth 1 name.
	 */
	public void setVersion(String version) {
		if (version == null) {
			version = "1.0";
		}
		this.version = version;
	}

	public void setUser(String user) {
		if (user == null) {
			user = "";
		}
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public void setPassword(String password) {
		if (password == null) {
			password = "";
		}
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setScope(String scope) {
		if (scope == null) {
			scope = "";
		}
		this.scope = scope;
	}

	public String getScope() {
		return scope;
	}

	public void setClientId(String clientId) {
		if (clientId == null) {
			clientId = "";
		}
		this.clientId = clientId;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientSecret(String clientSecret) {
		if (clientSecret == null) {
			clientSecret = "";
		}
		this.clientSecret = clientSecret;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setLaunchBrowserCmd(String s) {
		if (s == null) {
			s = "";
		}
		launchBrowserCmd = s;
	}

	public String getLaunchBrowserCmd() {
		return launchBrowserCmd;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String url) {
		if (url == null) {
			url = "";
		}
		redirectUrl = url;
	}

	/**
	 * Reads callback_url and state from params, with SchemaUtils.defaultIfEmpty turning a missing
	 * value into an empty string. If the CDataApp entry equals the literal tested here (ignoring
	 * case) and the callback differs from the fixed redirect URL, the callback URL is stored as
	 * the "state" parameter and redirectUrl is forced to the fixed URL. In that branch the
	 * incoming state value is ignored. In every other case the callback becomes the redirect URL,
	 * and a non-empty state is stored under "state".
	 */
	public void configureFromParams(JsonNode params) throws LoadException {
		String callbackUrl = SchemaUtils.defaultIfEmpty(params.get("callback_url"), "");
		String state = SchemaUtils.defaultIfEmpty(params.get("state"), "");

		if (SchemaUtils.equalsIgnoreCase(params.get("CDataApp"), "CloudHub") &&
			!SchemaUtils.equalsIgnoreCase(callbackUrl, "https://oauth.example/oauth/")) {
			if (!SchemaUtils.isEmpty(callbackUrl)) {
				// An empty callback adds no "state" entry, so any earlier value in the table stays
				// in place.
				caseSensitiveParams.put("state", callbackUrl);
			}
			// The field is written directly; this is equivalent to calling the setter because the
			// value is a non-null constant.
			redirectUrl = "https://oauth.example/oauth/";
		} else {
			setRedirectUrl(callbackUrl);
			if (!SchemaUtils.isEmpty(state)) {
				caseSensitiveParams.put("state", state);
			}
		}
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		if (token == null) {
			token = "";
		}
		this.token = token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setTokenSecret(String tokenSecret) {
		if (tokenSecret == null) {
			tokenSecret = "";
		}
		this.tokenSecret = tokenSecret;
	}

	public int getSignMethodId() {
		return signMethodId;
	}

	/**
	 * Matching ignores case through Locale.ROOT uppercasing: HMAC-SHA1 gives 0, RSA-SHA1 gives 1,
	 * PLAINTEXT gives 2 and HMAC-SHA256 gives 3. Null, empty or unrecognised names leave
	 * signMethodId unchanged, and only the id is updated, not the signMethod string field.
	 */
	public void setSignMethod(String signMethod) {
		if (signMethod == null) {
			signMethod = "";
		}
		if (!SchemaUtils.isEmpty(signMethod)) {
			String signUpper = signMethod.toUpperCase(Locale.ROOT);
			if(signUpper.equals("HMAC-SHA1")) {
				signMethodId = 0;
			} else if(signUpper.equals("HMAC-SHA256")) {
				signMethodId = 3;
			} else if(signUpper.equals("RSA-SHA1")) {
				signMethodId = 1;
			} else if(signUpper.equals("PLAINTEXT")) {
				signMethodId = 2;
			}
		}
	}

	public boolean isLogging() {
		return logging;
	}

	public String getExtraRequestData() {
		return extraRequestData;
	}

	public void setExtraRequestData(String extraRequestData) {
		// Unlike most setters here, null is stored as given.
		this.extraRequestData = extraRequestData;
	}

	public int getLogVerbosity() {
		return logVerbosity;
	}

	public String getGrantType() {
		return grantType;
	}

	public void setGrantType(String grantType) {
		if (grantType == null) {
			grantType = "";
		}
		this.grantType = grantType;
	}

	public String getPostData() {
		return postData;
	}

	public void setPostData(String postData) {
		if (postData == null) {
			postData = "";
		}
		this.postData = postData;
	}

	public String getAuthorizeParam() {
		return authorizeParam;
	}

	public void setAuthorizeParam(String authorizeParam) {
		if (authorizeParam == null) {
			authorizeParam = "";
		}
		this.authorizeParam = authorizeParam;
	}

	public void setAuthorizeParamValue(String authorizeParamValue) {
		if (authorizeParamValue == null) {
			authorizeParamValue = "";
		}
		this.authorizeParamValue = authorizeParamValue;
	}

	public Hashtable getCaseSensitiveParams() {
		return caseSensitiveParams;
	}

	/**
	 * A null table is replaced with a new empty one, so getCaseSensitiveParams never returns null;
	 * any other table is kept by reference.
	 */
	public void setCaseSensitiveParams(Hashtable caseSensitiveParams) {
		if (caseSensitiveParams == null) {
			caseSensitiveParams = new Hashtable();
		}
		this.caseSensitiveParams = caseSensitiveParams;
	}

	public Hashtable getParams() {
		return params;
	}

	public Hashtable getPostDataParams() {
		return postDataParams;
	}

	/**
	 * Like the other table setters, null becomes an empty table and a non-null table is shared
	 * with the caller rather than copied.
	 */
	public void setPostDataParams(Hashtable postDataParams) {
		if (postDataParams == null) {
			postDataParams = new Hashtable();
		}
		this.postDataParams = postDataParams;
	}

	public String getAssertionType() {
		return assertionType;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setIncludeCallbackUrl(boolean includeCallbackUrl) {
		this.includeCallbackUrl = includeCallbackUrl;
	}

	public boolean isIncludeCallbackUrl() {
		return includeCallbackUrl;
	}

	public Hashtable getUrlParams() {
		return urlParams;
	}

	public void setUrlParams(Hashtable urlParams) {
		if (urlParams == null) {
			urlParams = new Hashtable();
		}
		this.urlParams = urlParams;
	}

	public boolean isUseJwt() {
		return useJwt;
	}

	public void setUseJwt(boolean useJwt) {
		this.useJwt = useJwt;
	}

	public String getJwtIssuer() {
		return jwtIssuer;
	}

	public void setJwtIssuer(String jwtIssuer) {
		if (jwtIssuer == null) {
			jwtIssuer = "";
		}
		this.jwtIssuer = jwtIssuer;
	}

	public String getJwtSubject() {
		return jwtSubject;
	}

	public void setJwtSubject(String jwtSubject) {
		if (jwtSubject == null) {
			jwtSubject = "";
		}
		this.jwtSubject = jwtSubject;
	}

	public Hashtable getJwtExtraClaimParams() {
		return jwtExtraClaimParams;
	}

	public void setJwtExtraClaimParams(Hashtable jwtExtraClaimParams) {
		if (jwtExtraClaimParams == null) {
			jwtExtraClaimParams = new Hashtable();
		}
		this.jwtExtraClaimParams = jwtExtraClaimParams;
	}

	public Hashtable getJwtExtraHeaderParams() {
		return jwtExtraHeaderParams;
	}

	public void setJwtExtraHeaderParams(Hashtable jwtExtraHeaderParams) {
		if (jwtExtraHeaderParams == null) {
			jwtExtraHeaderParams = new Hashtable();
		}
		this.jwtExtraHeaderParams = jwtExtraHeaderParams;
	}

	public boolean isUseJwtCertStore() {
		return useJwtCertStore;
	}

	public void setUseJwtCertStore(boolean useJwtCertStore) {
		this.useJwtCertStore = useJwtCertStore;
	}

	public String getJwtAudience() {
		return jwtAudience;
	}

	public void setJwtAudience(String jwtAudience) {
		if (jwtAudience == null) {
			jwtAudience = "";
		}
		this.jwtAudience = jwtAudience;
	}

	public String getJwtScope() {
		return jwtScope;
	}

	public void setJwtScope(String jwtScope) {
		if (jwtScope == null) {
			jwtScope = "";
		}
		this.jwtScope = jwtScope;
	}

	public String getJwtSignatureAlgorithm() {
		return jwtSignatureAlgorithm;
	}

	/**
	 * Uppercases the name and maps "RSA-SHA256" to "RS256"; any other value is stored uppercased,
	 * so "rs384" becomes "RS384", and null becomes "".
	 */
	public void setJwtSignatureAlgorithm(String jwtSignatureAlgorithm) {
		if (jwtSignatureAlgorithm == null) {
			jwtSignatureAlgorithm = "";
		}

		String sigAlgUpper = jwtSignatureAlgorithm.toUpperCase(Locale.ROOT);
		if (sigAlgUpper.equals("RSA-SHA256")) {
			this.jwtSignatureAlgorithm = "RS256";
		} else {
			this.jwtSignatureAlgorithm = sigAlgUpper;
		}
	}

	public String getJwtSignatureKey() {
		return jwtSignatureKey;
	}

	public void setJwtSignatureKey(String jwtSignatureKey) {
		if (jwtSignatureKey == null) {
			jwtSignatureKey = "";
		}
		this.jwtSignatureKey = jwtSignatureKey;
	}

	public int getJwtValidityTime() {
		return jwtValidityTime;
	}

	public void setJwtValidityTime(int jwtValidityTime) {
		this.jwtValidityTime = jwtValidityTime;
	}

	public long getTokenExpiry() {
		return tokenExpiry;
	}

	public String getJwtCertStore() {
		return jwtCertStore;
	}

	public void setJwtCertStore(String jwtCertStore) {
		if (jwtCertStore == null) {
			jwtCertStore = "";
		}
		this.jwtCertStore = jwtCertStore;
	}

	public int getJwtCertStoreTypeCode() {
		return jwtCertStoreTypeCode;
	}

	public void setJwtCertStoreTypeCode(int jwtCertStoreTypeCode) {
		this.jwtCertStoreTypeCode = jwtCertStoreTypeCode;
	}

	/**
	 * Converts the textual store type through SchemaUtils.parseCertStoreType. A null argument
	 * leaves the current code untouched, and a result of -1 raises a LoadException built by
	 * ErrorFactory that names the rejected value.
	 */
	public void setJwtCertStoreType(String cert) throws LoadException {
		int nCert = SchemaUtils.parseCertStoreType(cert);
		if(cert == null) {
			return;
		}else if(nCert == -1) {
			throw ErrorFactory.create("OAuth", "The OAuthJWTCertType value '{0}' is invalid.", cert);
		}

		setJwtCertStoreTypeCode(nCert);
	}

	public String getJwtCertStorePassword() {
		return jwtCertStorePassword;
	}

	public void setJwtCertStorePassword(String jwtCertStorePassword) {
		if (jwtCertStorePassword == null) {
			jwtCertStorePassword = "";
		}
		this.jwtCertStorePassword = jwtCertStorePassword;
	}

	public String getJwtCertSubject() {
		return jwtCertSubject;
	}

	public void setJwtCertSubject(String jwtCertSubject) {
		if (jwtCertSubject == null) {
			jwtCertSubject = "";
		}
		this.jwtCertSubject = jwtCertSubject;
	}

	public String getSuccessMessage() {
		return successMessage;
	}

	public String getFailureMessage() {
		return failureMessage;
	}

	public String getOtherOptions() {
		return otherOptions;
	}

	public void setOtherOptions(String otherOptions) {
		// Null is stored as given here too.
		this.otherOptions = otherOptions;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		// No null conversion, so a config without a refresh_token key may leave this null.
		this.refreshToken = refreshToken;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getLogFile() {
		return logFile;
	}

	public void setLogFile(String logFile) {
		this.logFile = logFile;
	}

	public String getVerbosityLevel() {
		return verbosityLevel;
	}

	public void setVerbosityLevel(String verbosityLevel) {
		this.verbosityLevel = verbosityLevel;
	}

	/**
	 * Returns the boxed form of the primitive field.
	 */
	public Boolean isHideRequestFromLogfile() {
		return hideRequestFromLogfile;
	}

	public void setHideRequestFromLogfile(Boolean hideRequestFromLogfile) {
		// The Boolean argument is unboxed into the primitive field.
		this.hideRequestFromLogfile = hideRequestFromLogfile;
	}

	public int getWebServerTimeout() {
		return webServerTimeout;
	}

	public void setWebServerTimeout(int webServerTimeout) {
		this.webServerTimeout = webServerTimeout;
	}

	public String getSslCert() {
		return sslCert;
	}

	public void setSslCert(String sslCert) {
		this.sslCert = sslCert;
	}

	public String getFirewallServer() {
		return firewallServer;
	}

	public void setFirewallServer(String firewallServer) {
		this.firewallServer = firewallServer;
	}

	public String getFirewallType() {
		return firewallType;
	}

	public void setFirewallType(String firewallType) {
		this.firewallType = firewallType;
	}

	public String getFirewallUser() {
		return firewallUser;
	}

	public void setFirewallUser(String firewallUser) {
		this.firewallUser = firewallUser;
	}

	public String getFirewallPassword() {
		return firewallPassword;
	}

	public void setFirewallPassword(String firewallPassword) {
		this.firewallPassword = firewallPassword;
	}

	public String getFirewallPort() {
		return firewallPort;
	}

	public void setFirewallPort(String firewallPort) {
		this.firewallPort = firewallPort;
	}

	public String getProxyAuto() {
		return proxyAuto;
	}

	public void setProxyAuto(String proxyAuto) {
		this.proxyAuto = proxyAuto;
	}

	public String getProxyAuthScheme() {
		return proxyAuthScheme;
	}

	public void setProxyAuthScheme(String proxyAuthScheme) {
		this.proxyAuthScheme = proxyAuthScheme;
	}

	public String getProxySslType() {
		return proxySslType;
	}

	public void setProxySslType(String proxySslType) {
		this.proxySslType = proxySslType;
	}

	public String getProxyServer() {
		return proxyServer;
	}

	public void setProxyServer(String proxyServer) {
		this.proxyServer = proxyServer;
	}

	public String getProxyUser() {
		return proxyUser;
	}

	public void setProxyUser(String proxyUser) {
		this.proxyUser = proxyUser;
	}

	public String getProxyPassword() {
		return proxyPassword;
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public String getProxyPort() {
		return proxyPort;
	}

	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}

	public String getRecordToFile() {
		return recordToFile;
	}

	public void setRecordToFile(String recordToFile) {
		this.recordToFile = recordToFile;
	}

	public TokenResponse getTokenResponse() {
		return tokenResponse;
	}
	
	public boolean isAutoOpenBrowser() {
		return autoOpenBrowser;
	}
	
	/**
	 * Uses all properties whose keys match "param:*" as the case-sensitive parameters, then
	 * delegates to the two-argument overload.
	 */
	public static OAuthConfig createFromConfig(MetadataWriter cfg) throws LoadException {
		return createFromConfig(cfg, SchemaUtils.filterKeys(cfg.getProperties(), "param:*"));
	}

	/**
	 * Copies each setting from cfg through its setter, so the setters' null handling supplies the
	 * defaults. Boolean keys go through SchemaUtils.toBoolean and numeric keys through
	 * SchemaUtils.parseInt, each with an explicit default.
	 */
	public static OAuthConfig createFromConfig(MetadataWriter cfg, Hashtable caseSensitiveParams) throws LoadException {
		OAuthConfig oauth = new OAuthConfig();
		oauth.setAccessTokenUrl(cfg.get("access_token_url"));
		oauth.setVerifier(cfg.get("verifier"));
		oauth.setVersion(cfg.get("version"));
		oauth.setUser(cfg.get("user"));
		oauth.setPassword(cfg.get("password"));
		oauth.setScope(cfg.get("scope"));
		oauth.setClientId(cfg.get("client_id"));
		oauth.setClientSecret(cfg.get("client_secret"));
		oauth.setLaunchBrowserCmd(cfg.get("launch_browser_cmd"));
		oauth.setIncludeCallbackUrl(SchemaUtils.toBoolean(cfg.get("include_callback_url"), true));
		oauth.setToken(cfg.get("token"));
		oauth.setTokenSecret(cfg.get("token_secret"));
		oauth.setSignMethod(cfg.get("sign_method"));
		oauth.setGrantType(cfg.get("grant_type"));
		oauth.setPostData(cfg.get("post_data"));
		oauth.setCaseSensitiveParams(caseSensitiveParams);
		// Post-data and URL parameters are gathered by key prefix from the same property set that
		// the single-argument overload filters for "param:*".
		oauth.setPostDataParams(SchemaUtils.filterKeys(cfg.getProperties(), "postdataparam:*"));
		oauth.setUrlParams(SchemaUtils.filterKeys(cfg.getProperties(), "urlparam:*"));
		oauth.setAuthorizeUrl(cfg.get("authorize_url"));
		oauth.setRequestTokenUrl(cfg.get("request_token_url"));
		oauth.setOtherOptions(cfg.get("other_options"));
		oauth.setRefreshToken(cfg.get("refresh_token"));
		oauth.setLogFile(cfg.get("logfile"));
		oauth.setVerbosityLevel(cfg.get("verbosity"));
		oauth.setHideRequestFromLogfile(SchemaUtils.toBoolean(cfg.get("hiderequestfromlogfile"), false));
		oauth.setUseJwt(SchemaUtils.toBoolean(cfg.get("oauth_use_jwt"), false));
		oauth.setJwtIssuer(cfg.get("jwt_issuer"));
		oauth.setJwtSubject(cfg.get("jwt_subject"));
		oauth.setJwtAudience(cfg.get("jwt_audience"));
		oauth.setJwtScope(cfg.get("jwt_scope"));
		oauth.setJwtSignatureAlgorithm(cfg.get("jwt_signature_algorithm"));
		oauth.setJwtSignatureKey(cfg.get("jwt_signature_key"));
		// This call can throw LoadException for an unknown store type, which aborts construction
		// before the remaining settings are read.
		oauth.setJwtCertStoreType(cfg.get("jwt_cert_store_type"));
		oauth.setJwtCertStore(cfg.get("jwt_cert_store"));
		oauth.setUseJwtCertStore(SchemaUtils.toBoolean(cfg.get("oauth_use_jwt_cert_store"), false));
		oauth.setJwtCertStorePassword(cfg.get("jwt_cert_store_password"));
		oauth.setJwtCertSubject(cfg.get("jwt_cert_subject"));
		oauth.setJwtValidityTime(SchemaUtils.parseInt(cfg.get("jwt_validity_time"), 3600));
		oauth.setWebServerTimeout(SchemaUtils.parseInt(cfg.get("webservertimeout"), 120));

		Hashtable jwtExtraHeaderParams = new Hashtable();
		// The names and values come from two parallel indexed lists: the name at index i pairs
		// with the value at the same index i. A repeated name overwrites the earlier entry, and
		// Hashtable throws NullPointerException on a null key or value.
		for (int i = 0; i < cfg.count("jwt_extraHeaderParams"); ++i) {
			jwtExtraHeaderParams.put(cfg.getAt("jwt_extraHeaderParams", i), cfg.getAt("jwt_extraHeaderParamsValue", i));
		}
		oauth.setJwtExtraHeaderParams(jwtExtraHeaderParams);

		Hashtable jwtExtraClaimParams = new Hashtable();
		// Builds the extra JWT claims the same way as the extra header parameters, from their own
		// pair of parallel lists.
		for (int i = 0; i < cfg.count("jwt_extraClaimParams"); ++i) {
			jwtExtraClaimParams.put(cfg.getAt("jwt_extraClaimParams", i), cfg.getAt("jwt_extraClaimParamsValue", i));
		}
		oauth.setJwtExtraClaimParams(jwtExtraClaimParams);

		oauth.setExternal(SchemaUtils.toBoolean(cfg.get("is_external"), false));
		oauth.setSslCert(cfg.get("SSLCert"));
		oauth.setFirewallServer(cfg.get("firewall_server"));
		oauth.setFirewallType(cfg.get("firewall_type"));
		oauth.setFirewallUser(cfg.get("firewall_user"));
		oauth.setFirewallPassword(cfg.get("firewall_password"));
		oauth.setFirewallPort(cfg.get("firewall_port"));
		oauth.setProxyAuto(cfg.get("proxy_auto"));
		oauth.setProxyAuthScheme(cfg.get("proxy_authscheme"));
		oauth.setProxySslType(cfg.get("proxy_ssltype"));
		oauth.setProxyServer(cfg.get("proxy_server"));
		oauth.setProxyUser(cfg.get("proxy_user"));
		oauth.setProxyPassword(cfg.get("proxy_password"));
		oauth.setProxyPort(cfg.get("proxy_port"));
		oauth.setRecordToFile(cfg.get("recordtofile"));
		oauth.setCdataApp(SchemaUtils.toBoolean(cfg.get("iscdataapp"), false));
		// Keeps cfg so later code can reach the original settings through getConfigSource.
		oauth.setConfigSource(cfg);
		return oauth;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getIdToken() {
		return idToken;
	}

	public String getScopeValue() {
		return scopeValue;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public MetadataWriter getConfigSource() {
		return configSource;
	}

	public void setConfigSource(MetadataWriter configSource) {
		this.configSource = configSource;
	}

	public boolean isFollowRedirects() {
		return followRedirects;
	}

	public ConnectionHandler getConnectionHandler() {
		return connectionHandler;
	}

	public void setConnectionHandler(ConnectionHandler connectionHandler) {
		this.connectionHandler = connectionHandler;
	}

	public boolean isCdataApp() {
		return cdataApp;
	}

	public void setCdataApp(boolean cdataApp) {
		this.cdataApp = cdataApp;
	}

	public void setRedirectState(String redirectState) {
		if (redirectState == null) {
			redirectState = "";
		}
		this.redirectState = redirectState;
	}

	public String getRedirectState() {
		return redirectState;
	}
	
	public void setSuccessUrl(String successUrl) {
		if (successUrl == null) {
			successUrl = "";
		}
		this.successUrl = successUrl;
	}

	public String getSuccessUrl() {
		return successUrl;
	}

	public void setFailureUrl(String failureUrl) {
		if (failureUrl == null) {
			failureUrl = "";
		}
		this.failureUrl = failureUrl;
	}

	public String getFailureUrl() {
		return failureUrl;
	}
	
	public void loadFromConfig(MetadataWriter cfg) throws LoadException {
		// Prefers a Hashtable stored as an object under caseSensitiveOAuthParams. An object of any
		// other type makes the cast throw ClassCastException.
		Hashtable caseSensitiveParams = (Hashtable) cfg.getObject("caseSensitiveOAuthParams");
		if (caseSensitiveParams != null) {
			setCaseSensitiveParams(caseSensitiveParams);
		} else {
			// Falls back to the "param:*" properties, the same set that createFromConfig uses by
			// default.
			setCaseSensitiveParams(SchemaUtils.filterKeys(cfg.getProperties(), "param:*"));
		}
	}

	public void setExternal(boolean external) {
		this.external = external;
	}

	public boolean isExternal() {
		return external;
	}
	
	private JsonNode response;
	/**
	 * Created once with no setter; callers fill it through the getter, which returns the live
	 * table.
	 */
	private Hashtable callbackParameters = new Hashtable();

	/** The token endpoint's answer. */
	public JsonNode getResponse() {
		return response;
	}

	/** Keeps the token endpoint's answer and takes the access token from it. */
	public void setResponse(JsonNode response) {
		this.response = response;
		// Requires a non-null response, since get is called on it directly.
		accessToken = response.get("access_token");
	}

	/** The query parameters that came to the callback URL (code, state, accounts-server, ...). */
	public Hashtable getCallbackParameters() {
		return callbackParameters;
	}

}
