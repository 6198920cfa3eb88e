// Stand-in for the error a Facebook Android SDK 3.x Response carries (Response.getError()): why a Graph request failed.
package com.facebook;

public class FacebookRequestException extends FacebookException {
	private static final long serialVersionUID = 1L;

	public FacebookRequestException(String message) {
		super(message);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
