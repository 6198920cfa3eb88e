// Stand-in for the LinkedIn access token of the LinkedIn client library the code was built with (its shrunk name
// com.google.b.a.a.b.a_2): token c(), secret d() and expiry e() (set with a(Date)).
package com.google.b.a.a.b;

import java.util.Date;

public class a_2 {

	private final String token;

	private final String tokenSecret;

	private Date expirationTime;

	public a_2(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String c() {
		return token;
	}

	public String d() {
		return tokenSecret;
	}

	public Date e() {
		return expirationTime;
	}

	public void a(Date expirationTime) {
		this.expirationTime = expirationTime;
	}
}
