// Stand-in for the Facebook Android SDK 3.x FacebookException: the base of the errors the stand-ins report.
package com.facebook;

public class FacebookException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookException(String message) {
		super(message);
	}
}
