// Stand-in for the Facebook Android SDK 3.x FacebookOperationCanceledException: reported when a dialog is closed without posting.
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {
	private static final long serialVersionUID = 1L;

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
