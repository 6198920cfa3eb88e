/*
 * Drives LinkedIn OAuth login and signed REST calls, and reports each result to a
 * RequestResultListener. handleRequest records the request type and share content, then either
 * opens the login dialog (no valid token, or a LOGIN request) or runs a RequestTask. After login,
 * AuthCallback, AccessTokenThread and MessageHandler carry the verifier to a stored token and
 * resume the pending request. The token, its secret and its expiry are kept in the
 * "linkedin_session_com.hb.linkedin" preferences and restored by the constructor. The fetch and
 * post methods run on RequestTask's worker thread and leave statusCode, responseBody and
 * parsedResults in fields that the task reads afterwards on the UI thread.
 */
package com.renmetra.lib.linkedin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import oauth.signpost.OAuthConsumer;

import com.renmetra.lib.download.JsonListParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LinkedInManager {

	/** System property with the base url of the LinkedIn service. */
	public static final String URL_PROPERTY = "teldavo.linkedin.url";

	Context context;
	private String consumerKey;
	private String consumerSecret;
	/**
	 * The constructor always overwrites this default through setScope, even when it is given a
	 * null scope; scope names are joined with '+'.
	 */
	private String scope = "rw_nus+r_basicprofile+r_fullprofile+r_network+r_emailaddress+r_contactinfo";
	private String callbackUrl;
	RequestResultListener listener;
	/**
	 * parsedResults, responseBody and statusCode hold the outcome of the latest call. They are
	 * never reset between requests, so a call that fails before getting a response leaves the
	 * previous request's values in place.
	 */
	ArrayList<Object> parsedResults;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	ProgressDialog progressDialog;
	/**
	 * Null until it is restored from preferences in the constructor or set by AccessTokenThread.
	 */
	com.google.b.a.a.b.a_2 accessToken = null;
	String responseBody;
	int statusCode;
	/**
	 * Pending request kept across the login round trip so MessageHandler can replay it once a
	 * token arrives.
	 */
	RequestType requestType = RequestType.LOGIN;
	ShareContent shareContent;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the manager must be
	 * built on a Looper thread (normally the UI thread) for message 155 to be handled there.
	 */
	Handler handler = new MessageHandler(this);

	public LinkedInManager(Context context, String consumerKey, String consumerSecret, String scope, String callbackUrl, RequestResultListener listener) {
		this.context = context;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.callbackUrl = callbackUrl;
		this.listener = listener;
		setScope(scope);
		// Consumer credentials and scope go to the OAuth helper classes before any login or token
		// exchange can happen.
		com.google.b.a.a.b.e.a().a(this.consumerKey, this.consumerSecret, this.scope);
		com.google.b.a.a.a_2.a(this.consumerKey, this.consumerSecret);
		SharedPreferences sessionPrefs = context.getSharedPreferences("linkedin_session_com.hb.linkedin", 0);
		// A saved session is restored only when the token and secret are non-empty and the expiry
		// is positive; fetchConnections blanks all three on a non-200 status, so the next manager
		// starts without a token.
		if (!TextUtils.isEmpty(sessionPrefs.getString("linkedin_access_token", "")) && !TextUtils.isEmpty(sessionPrefs.getString("linkedin_access_token_secrete_key", ""))
				&& sessionPrefs.getLong("linkedin_access_token_exp_time", 0) > 0) {
			accessToken = new com.google.b.a.a.b.a_2(sessionPrefs.getString("linkedin_access_token", ""), sessionPrefs.getString("linkedin_access_token_secrete_key", ""));
			accessToken.a(new Date(sessionPrefs.getLong("linkedin_access_token_exp_time", 0)));
		}
	}

	/**
	 * Joins lines without their line breaks, so a multi-line body comes back as one line; an
	 * IOException returns whatever was read up to that point.
	 */
	private String readStream(InputStream in) {
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line = null; (line = reader.readLine()) != null;) {
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * Posts the full share XML to the shares endpoint and records the results only when a listener
	 * is set. accessToken must already be non-null; callers reach this only after
	 * isAccessTokenValid passed or a token exchange completed.
	 */
	void postFullShare(ShareContent shareContent) {
		HttpPost httpPost = null;
		OAuthConsumer oAuthConsumer = null;
		HttpResponse response = null;
		try {
			oAuthConsumer = new oauth.signpost.commonshttp.CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
			oAuthConsumer.setTokenWithSecret(accessToken.c(), accessToken.d());
			HttpClient httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl("v1/people/~/shares?format=json"));
			// The body is attached after signing, so the signature does not cover the XML.
			oAuthConsumer.sign(httpPost);
			StringEntity stringEntity = new StringEntity(shareContent.getFullXml());
			httpPost.setEntity(stringEntity);
			response = httpClient.execute(httpPost);
			if (response != null && listener != null) {
				statusCode = response.getStatusLine().getStatusCode();
				JsonListParser parser = new JsonListParser();
				responseBody = readStream(response.getEntity().getContent());
				parsedResults = parser.parseList(responseBody);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (oauth.signpost.exception.OAuthMessageSignerException e) {
			e.printStackTrace();
		} catch (oauth.signpost.exception.OAuthExpectationFailedException e) {
			e.printStackTrace();
		} catch (oauth.signpost.exception.OAuthCommunicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as postFullShare but sends the comment-only XML, which only ShareContent's
	 * one-argument constructor fills.
	 */
	void postSimpleShare(ShareContent shareContent) {
		HttpPost httpPost = null;
		OAuthConsumer oAuthConsumer = null;
		HttpResponse response = null;
		try {
			oAuthConsumer = new oauth.signpost.commonshttp.CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
			oAuthConsumer.setTokenWithSecret(accessToken.c(), accessToken.d());
			HttpClient httpClient = new DefaultHttpClient();
			httpPost = new HttpPost(serviceUrl("v1/people/~/shares?format=json"));
			oAuthConsumer.sign(httpPost);
			StringEntity stringEntity = new StringEntity(shareContent.getSimpleXml());
			httpPost.setEntity(stringEntity);
			response = httpClient.execute(httpPost);
			if (response != null && listener != null) {
				statusCode = response.getStatusLine().getStatusCode();
				JsonListParser parser = new JsonListParser();
				responseBody = readStream(response.getEntity().getContent());
				parsedResults = parser.parseList(responseBody);
			}
		} catch (oauth.signpost.exception.OAuthMessageSignerException e) {
			e.printStackTrace();
		} catch (oauth.signpost.exception.OAuthExpectationFailedException e) {
			e.printStackTrace();
		} catch (oauth.signpost.exception.OAuthCommunicationException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the dialog on the calling thread, then exchanges the verifier on its own thread;
	 * MessageHandler closes the dialog on success and AccessTokenThread closes it on failure.
	 */
	void startAccessTokenFetch(String verifier) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Connecting to LinkedIn...");
		progressDialog.show();
		new AccessTokenThread(this, verifier).start();
	}

	/**
	 * Valid when a token with an expiry exists and the current time is not past it, with equality
	 * counting as valid: an expiry of 1000 ms epoch gives true at 1000 ms and false at 1001 ms.
	 */
	private boolean isAccessTokenValid() {
		boolean status = false;
		if (accessToken != null && accessToken.e() != null) {

			Date expireTime = accessToken.e();
			Calendar cal = Calendar.getInstance();
			Date now = new Date(cal.getTimeInMillis());
			long number = now.getTime();
			if (number <= expireTime.getTime())
				status = true;
		}
		return status;
	}

	/**
	 * Replaces progressDialog with a new dialog; RequestTask calls this from onPreExecute on the
	 * UI thread.
	 */
	final void showProgressDialog() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Connecting to LinkedIn...");
		progressDialog.show();
	}

	/**
	 * Any non-200 status blanks the stored token, secret and expiry, but the in-memory accessToken
	 * and the earlier parsedResults are kept. Only a 200 body is parsed.
	 */
	final void fetchConnections() {
		OAuthConsumer oAuthConsumer = null;
		HttpResponse response = null;
		try {
			oAuthConsumer = new oauth.signpost.commonshttp.CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
			oAuthConsumer.setTokenWithSecret(accessToken.c(), accessToken.d());
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(serviceUrl("v1/people/~/connections:(id,first-name,headline,last-name,maiden-name,picture-url,formatted-name,positions,public-profile-url,num-connections)?format=json"));
			oAuthConsumer.sign(httpGet);
			response = httpClient.execute(httpGet);
			if (response != null && listener != null) {
				statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != 200) {
					prefs = context.getSharedPreferences("linkedin_session_com.hb.linkedin", 0);
					prefsEditor = prefs.edit();
					prefsEditor.putString("linkedin_access_token", "");
					prefsEditor.putString("linkedin_access_token_secrete_key", "");
					Calendar calender = Calendar.getInstance();
					calender.add(Calendar.YEAR, -1);
					prefsEditor.putLong("linkedin_access_token_exp_time", 0);
					prefsEditor.commit();
				} else {
					JsonListParser parser = new JsonListParser();
					// EntityUtils decodes using the entity's declared charset, or ISO-8859-1 when
					// none is given.
					responseBody = EntityUtils.toString(response.getEntity());
					parsedResults = parser.parseList(responseBody);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (oauth.signpost.exception.OAuthMessageSignerException e) {
			e.printStackTrace();
		} catch (oauth.signpost.exception.OAuthExpectationFailedException e) {
			e.printStackTrace();
		} catch (oauth.signpost.exception.OAuthCommunicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the member's own profile; unlike fetchConnections, the body is parsed whatever the
	 * status code, and stored credentials are never cleared.
	 */
	final void fetchUserProfile() {
		OAuthConsumer oAuthConsumer = null;
		HttpResponse response = null;
		try {
			oAuthConsumer = new oauth.signpost.commonshttp.CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
			oAuthConsumer.setTokenWithSecret(accessToken.c(), accessToken.d());
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(serviceUrl("v1/people/~?format=json"));
			oAuthConsumer.sign(httpGet);
			response = httpClient.execute(httpGet);
			if (response != null && listener != null) {
				statusCode = response.getStatusLine().getStatusCode();
				JsonListParser parser = new JsonListParser();
				responseBody = EntityUtils.toString(response.getEntity());
				parsedResults = parser.parseList(responseBody);
			}
		} catch (oauth.signpost.exception.OAuthMessageSignerException e) {
			e.printStackTrace();
		} catch (oauth.signpost.exception.OAuthExpectationFailedException e) {
			e.printStackTrace();
		} catch (oauth.signpost.exception.OAuthCommunicationException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the OAuth dialog along with a cancelable progress dialog; the verifier it yields flows
	 * through AuthCallback to startAccessTokenFetch. This progress dialog is passed to OAuthClient
	 * and not stored in the progressDialog field. Exceptions are only printed.
	 */
	public void login() {
		try {
			ProgressDialog progressDialog = new ProgressDialog(context);
			OAuthClient oAuthClient = new OAuthClient(context, progressDialog, consumerKey, consumerSecret, scope, callbackUrl);
			oAuthClient.show();
			oAuthClient.setVerifierListener(new AuthCallback(this));
			progressDialog.setMessage("Connecting to LinkedIn...");
			progressDialog.setCancelable(true);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a get request
	 * @param requestType currently supports(LOGIN, GET_USER_PROFILE, GET_CONNECTIONS)
	 **/
	public void startRequest(RequestType requestType) {
		handleRequest(requestType, null);
	}

	/**
	 * Type and content are saved before any login so MessageHandler can replay them. shareContent
	 * matters only for POST and POST_LINK_CONTENT. A LOGIN request reopens the login dialog even
	 * when a valid token exists.
	 */
	public void handleRequest(RequestType requestType, ShareContent shareContent) {
		this.requestType = requestType;
		this.shareContent = shareContent;
		if (!isAccessTokenValid()) {
			login();
		} else {
			if (requestType == RequestType.LOGIN) {
				login();
			} else {
				RequestTask task = new RequestTask(this, this.requestType, this.shareContent);
				task.execute(new Void[0]);
			}
		}
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	/**
	 * The url of path on LinkedIn's API host, or under the base url set in the system property
	 * "teldavo.linkedin.url" (e.g. http://127.0.0.1:8080).
	 */
	static String serviceUrl(String path) {
		String base = System.getProperty(URL_PROPERTY);
		if (TextUtils.isEmpty(base)) {
			return "https://api.linkedin.com/" + path;
		}
		return (base.endsWith("/") ? base : base + "/") + path;
	}
}
