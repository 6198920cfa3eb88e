package com.renmetra.lib.facebook;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The connector's Facebook client: keeps the access token, signs in and shows dialogs through Facebook's web
 * dialogs, and sends Graph (or, without a path, REST) requests with the token.
 */
public class FacebookSession {

	static final String REDIRECT_URI = "fbconnect://success";
	static final String CANCEL_URI = "fbconnect://cancel";
	private static final String DIALOG_BASE_URL = "https://m.facebook.com/dialog/";
	private static final String GRAPH_BASE_URL = "https://graph.facebook.com/";
	private static final String REST_URL = "https://api.facebook.com/restserver.php";

	private final String appId;
	private String accessToken;
	/** Expiry time in milliseconds; 0 means the token does not expire. */
	private long accessExpires;
	private long lastAccessUpdate;

	public FacebookSession(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public long getLastAccessUpdate() {
		return lastAccessUpdate;
	}

	public void setTokenInfo(String accessToken, long accessExpires, long lastAccessUpdate) {
		this.accessToken = accessToken;
		this.accessExpires = accessExpires;
		this.lastAccessUpdate = lastAccessUpdate;
	}

	/**
	 * True with a token that has not expired.
	 */
	public boolean isSessionValid() {
		return !TextUtils.isEmpty(accessToken)
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/**
	 * Shows Facebook's login dialog asking for the given permissions. On the redirect the token is kept and the
	 * listener's onComplete runs; a refusal is a cancel. activityCode is the request code a single sign-in through
	 * the Facebook app would use; this client always signs in through the web dialog.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode, final DialogListener listener) {
		Bundle params = new Bundle();
		if (permissions != null && permissions.length > 0) {
			params.putString("scope", TextUtils.join(",", permissions));
		}
		params.putString("type", "user_agent");
		showDialog(activity, "oauth", params, new DialogListener() {
			@Override
			public void onComplete(Bundle values) {
				String token = values.getString("access_token");
				String expiresIn = values.getString("expires_in");
				long expires = 0;
				if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
					try {
						expires = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
					} catch (NumberFormatException e) {
						expires = 0;
					}
				}
				setTokenInfo(token, expires, System.currentTimeMillis());
				if (isSessionValid()) {
					listener.onComplete(values);
				} else {
					listener.onFacebookException(new FacebookException2("Failed to receive access token.", -1,
							"auth"));
				}
			}

			@Override
			public void onFacebookException(FacebookException2 facebookexception) {
				listener.onFacebookException(facebookexception);
			}

			@Override
			public void onError(FacebookRequestException dialogerror) {
				listener.onError(dialogerror);
			}

			@Override
			public void onCancel() {
				listener.onCancel();
			}
		});
	}

	/**
	 * Shows the Facebook web dialog for action ("oauth", "feed", "apprequests", ...) with params.
	 */
	public void showDialog(Context context, String action, Bundle params, DialogListener listener) {
		Uri.Builder builder = Uri.parse(DIALOG_BASE_URL + action).buildUpon();
		for (String key : params.keySet()) {
			Object value = params.get(key);
			if (value != null) {
				builder.appendQueryParameter(key, String.valueOf(value));
			}
		}
		builder.appendQueryParameter("display", "touch");
		builder.appendQueryParameter("redirect_uri", REDIRECT_URI);
		if ("oauth".equals(action)) {
			builder.appendQueryParameter("client_id", appId);
		} else {
			builder.appendQueryParameter("app_id", appId);
			if (isSessionValid()) {
				builder.appendQueryParameter("access_token", accessToken);
			}
		}
		new FacebookWebDialog(context, builder.build().toString(), listener).show();
	}

	/**
	 * Sends a request with the access token and answers the response body, error bodies included. A null path
	 * sends a REST call named by the "method" parameter. Runs on the caller's thread.
	 */
	public String request(String graphPath, Bundle params, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException {
		Bundle query = new Bundle(params);
		query.putString("format", "json");
		if (isSessionValid()) {
			query.putString("access_token", accessToken);
		}
		String body = encode(query);
		String url = graphPath != null ? GRAPH_BASE_URL + graphPath : REST_URL;
		boolean post = "POST".equalsIgnoreCase(httpMethod);
		HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + body).openConnection();
		connection.setRequestMethod(post ? "POST" : "GET");
		if (post) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		}
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream()
				: connection.getInputStream();
		if (in == null) {
			throw new FileNotFoundException(url);
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
			connection.disconnect();
		}
	}

	private static String encode(Bundle params) {
		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			Object value = params.get(key);
			if (value == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(Uri.encode(key)).append('=').append(Uri.encode(String.valueOf(value)));
		}
		return sb.toString();
	}
}
