package com.renmetra.lib.facebook;

/**
 * A Facebook web dialog page that could not be loaded: the description as message, the web view's error code and
 * the failing url as detail.
 */
public class FacebookRequestException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	private final String errorDetail;

	public FacebookRequestException(String message, int errorCode, String errorDetail) {
		super(message);
		this.errorCode = errorCode;
		this.errorDetail = errorDetail;
	}

	int getErrorCode() {
		return errorCode;
	}

	String getErrorDetail() {
		return errorDetail;
	}
}
