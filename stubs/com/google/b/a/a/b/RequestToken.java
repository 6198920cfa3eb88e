// Stand-in for the request token of the LinkedIn client library the code was built with (unnamed in the code: the
// type of the request token its OAuth service answers): the token, its secret and the authorization page a().
package com.google.b.a.a.b;

public class RequestToken {

	final String token;

	final String tokenSecret;

	private final String authorizationUrl;

	RequestToken(String token, String tokenSecret, String authorizationUrl) {
		this.token = token;
		this.tokenSecret = tokenSecret;
		this.authorizationUrl = authorizationUrl;
	}

	/**
	 * The page where the user authorizes the request token.
	 */
	public String a() {
		return authorizationUrl;
	}
}
