/*
 * A checked Throwable carrying a Facebook error message with a numeric error code and error type,
 * read through package-private getters.
 */
package com.renmetra.lib.facebook;

public class FacebookException2 extends Throwable {
	private static final long serialVersionUID = 1L;

	private int errorCode;

	private String errorType;

	public FacebookException2(String detailMessage, int errorCode,
			String errorType) {
		super(detailMessage);
		this.errorCode = errorCode;
		this.errorType = errorType;
	}

	int getErrorCode() {
		return errorCode;
	}

	String getErrorType() {
		return errorType;
	}
}
