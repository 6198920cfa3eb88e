/*
 * Runs one request when started as a thread: it calls the session's request with the path, params
 * and HTTP method, then hands the response or exception to the callback with the state.
 */
package com.renmetra.lib.facebook;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class RequestThread extends Thread {
	final RequestRunner request;
	final String path;
	final Bundle params;
	final String httpMethod;
	final RequestCallback callback;
	final Object state;

	RequestThread(final RequestRunner request, final String path,
			final Bundle params, final String httpMethod,
			final RequestCallback callback, final Object state) {
		super();
		this.request = request;
		this.path = path;
		this.params = params;
		this.httpMethod = httpMethod;
		this.callback = callback;
		this.state = state;
	}

	@Override
	public void run() {
		try {
			// The callbacks run on this thread, not on the UI thread.
			final String response = this.request.session.request(this.path,
					this.params, this.httpMethod);
			this.callback.onSuccess(response, this.state);
		} catch (final FileNotFoundException ex) {
			// FileNotFoundException and MalformedURLException extend IOException, so they are
			// caught first to reach their own overloads.
			this.callback.onError(ex, this.state);
		} catch (final MalformedURLException ex2) {
			this.callback.onError(ex2, this.state);
		} catch (final IOException ex3) {
			this.callback.onError(ex3, this.state);
		}
	}
}
