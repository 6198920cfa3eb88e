// Stand-in for the LinkedIn API client factory of the LinkedIn client library the code was built with (its shrunk
// name com.google.b.a.a.a_2; the served release of that library can't take a scope or be pointed at this machine).
// Only the factory method the code calls: it makes a factory for the application's consumer key and secret.
package com.google.b.a.a;

public class a_2 {

	private final String consumerKey;

	private final String consumerSecret;

	private a_2(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	/**
	 * A client factory for the application with this consumer key and secret.
	 */
	public static a_2 a(String consumerKey, String consumerSecret) {
		if (consumerKey == null || consumerSecret == null) {
			throw new IllegalArgumentException("consumer key and secret are required");
		}
		return new a_2(consumerKey, consumerSecret);
	}
}
