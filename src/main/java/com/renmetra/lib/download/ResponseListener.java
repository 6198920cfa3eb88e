/*
 * Callback for a request's outcome: a body with its detected format, or an error.
 */
package com.renmetra.lib.download;

public interface ResponseListener {
	public void onError(String message, int statusCode);

	public void onResponse(ResponseType responseType, int statusCode,
			String data);
}
