package com.renmetra.lib.contacts;

/**
 * The body types an email can be sent with. The constant names are lowercase because the EMAIL
 * action looks them up with the lowercased MIME_TYPE parameter.
 */
public enum EmailMessage {
	text("text/plain"), html("text/html");

	/**
	 * The type set on the send intent.
	 */
	public final String mimeType;

	EmailMessage(String mimeType) {
		this.mimeType = mimeType;
	}
}
