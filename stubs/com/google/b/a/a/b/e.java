// Stand-in for the OAuth service factory of the LinkedIn client library the code was built with (its shrunk name
// com.google.b.a.a.b.e): e.a() is the factory, e.a().a(key, secret, scope) makes the OAuth service of an application.
package com.google.b.a.a.b;

public class e {

	private static e instance;

	private e() {
	}

	public static synchronized e a() {
		if (instance == null) {
			instance = new e();
		}
		return instance;
	}

	/**
	 * The OAuth service of the application with this consumer key and secret, asking for scope.
	 */
	public OAuthService a(String consumerKey, String consumerSecret, String scope) {
		if (consumerKey == null || consumerSecret == null) {
			throw new IllegalArgumentException("consumer key and secret are required");
		}
		return new OAuthService(consumerKey, consumerSecret, scope);
	}
}
