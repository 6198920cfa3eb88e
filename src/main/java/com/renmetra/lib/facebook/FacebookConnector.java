package com.renmetra.lib.facebook;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FacebookConnector {

	/*
	 * Respective activity's context
	 */
	Activity activity;
	String appId = "";

	/*
	 * Progress bar Dialog
	 */
	ProgressDialog progressDialog;

	/*
	 * Facebook session
	 */
	FacebookSession session;

	// Listener used for listening to the result of facebook operations
	ResultListener listener;

	/*
	 * Request Code
	 */
	int requestCode;
	/**
	 * Holds a single element containing the whole comma-separated permission list.
	 */
	private final String[] permissions = new String[] { "email,user_photos,user_videos,publish_stream,offline_access,user_checkins,friends_checkins,read_friendlists" };
	// Bundle object for receiving parameters
	private Bundle params;

	/**
	 * The listeners switch on these same numbers as literals, so a changed value here must be
	 * changed there too.
	 */
	private final int actionPostWall = 0;
	private final int actionUploadPhoto = 1;
	private final int actionUploadVideo = 2;
	private final int actionFeedDialog = 3;
	private final int actionLogin = 4;
	private final int actionFetchFriends = 7;

	private final int actionSendRequest = 5;
	private final int actionLikeButton = 6;

	/**
	 * Static, so the value set by the newest instance is shared by every instance.
	 */
	protected static String locale;

	int pendingAction = -1;

	/**
	 * Constructor - initializes necessary facebook objects
	 */
	public FacebookConnector(Activity activity, String appId,
			ResultListener listener) {
		this.activity = activity;
		this.listener = listener;

		this.progressDialog = new ProgressDialog(this.activity);
		this.progressDialog.setMessage("Loading ...");

		this.params = new Bundle();
		this.appId = appId;

		this.session = new FacebookSession(this.appId);

		// Restores any token saved by an earlier run before an action is attempted.
		SessionStorage.loadSession(this.session, activity);

		locale = "en-US";
	}

	/**
	 * Reads the whole stream into a single string, dropping line breaks.
	 * Returns null if the read fails.
	 */
	String readStream(InputStream in) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader r1 = new BufferedReader(new InputStreamReader(in),
					1024);
			String line = r1.readLine();
			while (line != null) {
				sb.append(line);
				line = r1.readLine();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return sb.toString();
	}

	/**
	 * From Honeycomb on, execute() runs tasks one at a time on a shared thread, so the pool is
	 * used to avoid waiting behind other tasks. Earlier releases already run execute() on a pool.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void checkAccessToken() {
		AccessTokenCheckTask checkTask = new AccessTokenCheckTask(this);
	
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
			checkTask.execute(new String[0]);	
		} else {
			checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}
	}
	
	final void fetchFriends(int requestCode) {

		this.requestCode = requestCode;
		this.pendingAction = actionFetchFriends;

		// The dialog is shown only if not already up; GraphResponseCallback dismisses it when the
		// request ends.
		if (!this.progressDialog.isShowing()) {
			this.progressDialog.setMessage("Loading...");
			this.progressDialog.show();
		}
		final RequestRunner mAsyncRunner = new RequestRunner(this.session);
		this.params
				.putString("fields",
						"address,about,picture.height(1200).width(1200),cover,first_name,last_name,middle_name,name,age_range,education,email,hometown,gender,id,currency,birthday,interested_in&limit=500");
		mAsyncRunner.startRequest("me/friends", this.params, "GET",
				new GraphResponseCallback(this), null);
	}

	/**
	 * Without a connection the listener gets a failure and no login dialog is opened.
	 */
	final void authorize() {
		if (this.isNetworkAvailable()) {
			session.authorize(activity, permissions, -1,
					new LoginDialogListener(this));
		} else {
			if (listener != null) {
				listener.onResult(false,
						"No network connection available.", null,
						this.requestCode);
			}
		}
	}

	/**
	 * Shows the app request dialog
	 */
	final void sendAppRequest() {
		this.session.showDialog(this.activity, "apprequests",
				this.params, new FeedDialogListener(this));
	}

	/**
	 * Posts feed on the facebook user's wall
	 */
	final void postFeed() {
		new RequestRunner(this.session).startRequest(
				"me/feed", this.params, "POST",
				new GraphResponseCallback(this), null);
	}

	/**
	 * Shows feed dialog for sharing feed
	 */
	final void showFeedDialog() {
		this.session.showDialog(activity, "feed", this.params,
				new FeedDialogListener(this));
	}

	/**
	 * Uploads photo to facebook user's account
	 */
	final void uploadPhoto() {
		this.params.putString("method", "photos.upload");
		// The path is null; the "method" entry just put into params names the call.
		new RequestRunner(session).startRequest(null, params,
				"POST", new GraphResponseCallback(this), null);
	}

	/**
	 * Uploads video to facebook
	 * 
	 */
	final void uploadVideo() {
		this.params.putString("method", "videos.upload");
		new RequestRunner(session).startRequest(null, this.params,
				"POST", new GraphResponseCallback(this), null);
	}

	/**
	 * Check if network connection is available
	 * 
	 * @return true if an active network is connected
	 */
	private boolean isNetworkAvailable() {
		// Any exception while asking for network state counts as offline.
		try {
			ConnectivityManager mCM = (ConnectivityManager) this.activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mCM != null) {
				NetworkInfo mNetInfo = mCM.getActiveNetworkInfo();
				if (mNetInfo != null) {
					return mNetInfo.isConnected();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Show Like dialog for showing facebook's implementation of Like button
	 */
	public void showLikeDialog() {
		String href = params.getString("url");

		String url = "http://www.facebook.com/plugins/like.php?href=" + href
				+ "&send=true&" + "layout=standard&width=450&"
				+ "show_faces=true&font=trebuchet+ms&" + "colorscheme=light&"
				+ "action=like&height=80&appId=" + this.session.getAppId();
		LikeDialog likeDialog = new LikeDialog(this.activity, url,
				new LikeCompletionListener(this));
		likeDialog.show();
	}

	/**
	 * Checks the stored access token and then fetches the user's friends,
	 * logging in first when the token is not valid.
	 * 
	 * @param action
	 *            request code passed back to the listener
	 */
	public void performAction(int action) {
		// The requested action is only echoed back as the request code; the work is always the
		// friends fetch.
		this.requestCode = action;
		this.pendingAction = actionFetchFriends;
		this.checkAccessToken();
		// The token check runs asynchronously, so this clear happens before the check returns.
		this.params.clear();
	}
}
