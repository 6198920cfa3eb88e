/*
 * Receives the results of Graph requests the connector starts and hides its progress dialog if it
 * is showing. It then reports to the connector's listener with the requestCode. Each of the three
 * error kinds reports false with the exception message and a null list. On success the body is
 * parsed into a list, and the status is judged from the raw text.
 */
package com.renmetra.lib.facebook;

import android.text.TextUtils;

import com.renmetra.lib.download.JsonListParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook API callback
 */
final class GraphResponseCallback extends LoggingRequestCallback {
	final FacebookConnector connector;

	GraphResponseCallback(final FacebookConnector connector) {
		super();
		this.connector = connector;
	}

	@Override
	public void onError(final FileNotFoundException ex, final Object o) {
		if (this.connector.progressDialog.isShowing()) {
			this.connector.progressDialog.dismiss();
		}
		if (this.connector.listener != null) {
			this.connector.listener.onResult(false, ex.getMessage(),
					null, this.connector.requestCode);
		}
	}

	@Override
	public void onError(final IOException ex, final Object o) {
		if (this.connector.progressDialog.isShowing()) {
			this.connector.progressDialog.dismiss();
		}
		if (this.connector.listener != null) {
			this.connector.listener.onResult(false, ex.getMessage(),
					null, this.connector.requestCode);
		}
	}

	@Override
	public void onSuccess(final String response, final Object o) {
		// The list starts empty, so the listener gets an empty list rather than null when the body
		// is empty or does not parse.
		ArrayList<Object> arrayList = new ArrayList<Object>();
		if (!TextUtils.isEmpty(response)) {
			try {
				// The object is built only to confirm the body is a JSON object; a JSON array or
				// plain text throws, which skips parseList and keeps the empty list.
				new JSONObject(response);
				arrayList = new JsonListParser()
						.parseList(response);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		if (this.connector.progressDialog.isShowing()) {
			this.connector.progressDialog.dismiss();
		}
		if (this.connector.listener != null) {
			// The status is true only for a non-empty body without the substring "error" anywhere.
			// For example, {"data":[]} gives true, while an error key or any value containing that
			// word gives false. The raw body is passed either way.
			if (!TextUtils.isEmpty(response)
					&& !response.contains("error")) {
				this.connector.listener.onResult(true, response,
						arrayList, this.connector.requestCode);
			} else {
				this.connector.listener.onResult(false, response,
						arrayList, this.connector.requestCode);
			}
		}
	}

	@Override
	public void onError(final MalformedURLException ex, final Object o) {
		if (this.connector.progressDialog.isShowing()) {
			this.connector.progressDialog.dismiss();
		}
		if (this.connector.listener != null) {
			this.connector.listener.onResult(false, ex.getMessage(),
					null, this.connector.requestCode);
		}
	}
}
