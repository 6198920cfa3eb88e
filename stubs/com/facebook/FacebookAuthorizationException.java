// Stand-in for the Facebook Android SDK 3.x FacebookAuthorizationException: reported when a session can't be opened (nobody can sign in here).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
	private static final long serialVersionUID = 1L;

	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
