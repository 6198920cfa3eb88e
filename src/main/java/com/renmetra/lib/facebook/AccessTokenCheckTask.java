/*
 * Checks the stored access token with Facebook's access_token_info endpoint off the UI thread,
 * then acts on the UI thread. If the check fails it starts login, and otherwise it runs the action
 * stored in the connector's pendingAction. The task reads and changes the connector's session,
 * appId, progressDialog, pendingAction, requestCode and listener.
 */
package com.renmetra.lib.facebook;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * Check for valid access token 
 */
class AccessTokenCheckTask extends AsyncTask {
	final FacebookConnector connector;

	AccessTokenCheckTask(final FacebookConnector connector) {
		super();
		this.connector = connector;
	}

	/**
	 * Returns the response body with its line breaks removed, or null when there is no token or
	 * any exception is swallowed.
	 */
	protected String fetchTokenInfo(final String... strings) {
		String string = null;
		try {
			final String accessToken;
			// A null or empty token skips the request, and the resulting null sends
			// handleTokenResult into login.
			if (!TextUtils.isEmpty(accessToken = this.connector.session.getAccessToken())) {
				final InputStream in = new URL(
						"https://graph.facebook.com/oauth/access_token_info?client_id="
								+ this.connector.appId + "&access_token=" + accessToken)
						.openStream();
				// The finally block closes the stream even when readStream fails.
				try {
					string = this.connector.readStream(in);
				} finally {
					in.close();
				}
			}
		} catch (final Exception ex) {
		}
		return string;
	}

	protected void handleTokenResult(final String s) {
		super.onPostExecute((Object) s);
		// The token counts as valid only if the reply text contains "access_token", so a null
		// reply from a network failure also leads to authorize.
		if (s == null || !s.contains("access_token")) {
			this.connector.progressDialog.dismiss();
			this.connector.authorize();
			return;
		}
		// The codes are the connector's action constants, for example 7 for fetching friends.
		// Cases 0 to 2 leave the dialog showing until GraphResponseCallback dismisses it.
		switch (this.connector.pendingAction) {
		case 7:
			if (this.connector.progressDialog != null
					&& this.connector.progressDialog.isShowing()) {
				this.connector.progressDialog.dismiss();
			}
			this.connector.fetchFriends(this.connector.requestCode);
			break;

		case 6:
			this.connector.progressDialog.dismiss();
			this.connector.showLikeDialog();
			break;

		case 5:
			this.connector.progressDialog.dismiss();
			this.connector.sendAppRequest();
			break;

		case 4:
			this.connector.progressDialog.dismiss();
			if (this.connector.pendingAction == 4
					&& this.connector.listener != null) {
				this.connector.listener.onResult(true,
						"Already Logged In", null,
						this.connector.requestCode);
			}
			break;

		case 3:
			this.connector.progressDialog.dismiss();
			this.connector.showFeedDialog();
			break;

		case 2:
			this.connector.uploadVideo();
			break;

		case 1:
			this.connector.uploadPhoto();
			break;

		case 0:
			this.connector.postFeed();
			break;

		}
	}

	@Override
	protected Object doInBackground(final Object[] array) {
		// The connector starts this task with a String[], so the cast holds.
		return this.fetchTokenInfo((String[]) array);
	}

	@Override
	protected void onPostExecute(final Object o) {
		this.handleTokenResult((String) o);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// If the dialog is already showing, it is reused and keeps its current message.
		if (!this.connector.progressDialog.isShowing()) {
			this.connector.progressDialog
					.setMessage("Loading ..");
			this.connector.progressDialog.show();
		}
	}
}
