// Stand-in for the OAuth service of the LinkedIn client library the code was built with (unnamed in the code: the
// type its service factory e answers). It runs LinkedIn's OAuth 1.0a steps with signpost: a(callbackUrl) gets a
// request token for the scope, a(requestToken, verifier) exchanges it for an access token with its expiry. Failures
// are thrown unchecked, with the cause's message. The service's address is the system property
// "teldavo.linkedin.url" (e.g. http://127.0.0.1:8080; every endpoint is then under it); unset, LinkedIn's own hosts.
package com.google.b.a.a.b;

import java.util.Date;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;

public class OAuthService {

	private final String consumerKey;

	private final String consumerSecret;

	private final OAuthProvider provider;

	OAuthService(String consumerKey, String consumerSecret, String scope) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		String requestTokenUrl = url("api.linkedin.com", "uas/oauth/requestToken");
		if (scope != null && scope.length() > 0) {
			// the scope's "+" already stands for the spaces between its names
			requestTokenUrl += "?scope=" + scope;
		}
		provider = new DefaultOAuthProvider(requestTokenUrl, url("api.linkedin.com", "uas/oauth/accessToken"),
				url("www.linkedin.com", "uas/oauth/authorize"));
	}

	static String url(String host, String path) {
		String base = System.getProperty("teldavo.linkedin.url");
		if (base == null || base.length() == 0) {
			return "https://" + host + "/" + path;
		}
		return (base.endsWith("/") ? base : base + "/") + path;
	}

	/**
	 * A request token whose authorization ends on callbackUrl.
	 */
	public RequestToken a(String callbackUrl) {
		OAuthConsumer consumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
		try {
			String authorizationUrl = provider.retrieveRequestToken(consumer, callbackUrl);
			return new RequestToken(consumer.getToken(), consumer.getTokenSecret(), authorizationUrl);
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * The access token for the authorized request token and the verifier the authorization gave.
	 */
	public a_2 a(RequestToken requestToken, String verifier) {
		OAuthConsumer consumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
		consumer.setTokenWithSecret(requestToken.token, requestToken.tokenSecret);
		provider.setOAuth10a(true);
		try {
			provider.retrieveAccessToken(consumer, verifier);
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		a_2 accessToken = new a_2(consumer.getToken(), consumer.getTokenSecret());
		String expiresIn = provider.getResponseParameters().getFirst("oauth_expires_in");
		if (expiresIn != null) {
			try {
				accessToken.a(new Date(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L));
			} catch (NumberFormatException e) {
				// no usable expiry: the token has none
			}
		}
		return accessToken;
	}
}
