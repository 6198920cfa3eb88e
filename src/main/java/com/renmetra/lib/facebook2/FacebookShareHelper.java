/*
 * Runs Facebook sharing and profile actions through the SDK's active Session. dispatchAction runs
 * the request numbered by pendingAction, while share and getFriends set that code and open a
 * session first when none is open. Each request action first checks for publish_actions or
 * user_friends and asks for it when missing; otherwise it fires an asynchronous Graph request or
 * dialog. The callback classes read this helper's package-visible fields (listener,
 * resultListener, progressDialog, lastStatus) to report back. When there is no network, the
 * failure goes to resultListener with a fixed message.
 */
package com.renmetra.lib.facebook2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.internal.Utility;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FacebookShareHelper {
    Activity activity;
    ShareResultListener resultListener;
    /**
     * Inputs for the current action. The keys message, url, filePath and name are read
     * individually, and shareLink and the feed dialog send the whole bundle.
     */
    Bundle params;
    ProgressDialog progressDialog;
    /**
     * Image uploaded by sharePhoto when params gives neither a reachable url nor a filePath; no
     * method in this class assigns it.
     */
    Bitmap bitmap = null;
    /**
     * Action code read by dispatchAction: 0 status, 1 photo, 2 video, 3 feed dialog, 4 profile
     * fetch, 5 friends, 6 like dialog, 7 link. At -1 no case matches, so only the network check
     * runs.
     */
    int pendingAction = -1;
    /**
     * Receives profile or friends results; share and getFriends replace it on each call.
     */
    UserInfoListener listener;
    /**
     * Passed unchanged as the third argument of every ShareResultListener call made here; this
     * class never assigns it.
     */
    int lastStatus;

    /**
     * Static, so each new helper resets it to en-US for all instances.
     */
    protected static String locale;
    /**
     * Appended as the appId value of the like URL; only this initializer sets it.
     */
    private String appId = "";
    /**
     * One status callback instance is shared by every open request and is added to the session on
     * the fallback path.
     */
    private Session.StatusCallback sessionCallback = new SessionStatusCallback(
	    this);

    /**
     * Needs an Activity for dialogs, package info and session opening. resultListener may be null,
     * since every use of it in these classes checks for null first.
     */
    public FacebookShareHelper(Activity activity,
	    ShareResultListener resultListener) {
	this.activity = activity;
	this.resultListener = resultListener;
	progressDialog = new ProgressDialog(this.activity);
	progressDialog.setMessage("Loading ...");
	params = new Bundle();
	logHashKey();
	locale = "en-US";
    }

    /**
     * Digests the app's signing certificates; the digest is not used.
     */
    private void logHashKey() {
	try {
	    PackageInfo packageInfo = activity.getPackageManager()
		    .getPackageInfo(activity.getPackageName(),
			    PackageManager.GET_SIGNATURES);
	    // Computes one digest per signing certificate. Any failure, such as a missing package, is
	    // printed and otherwise ignored.
	    for (Signature signature : packageInfo.signatures) {
		MessageDigest md = MessageDigest.getInstance("SHA");
		md.update(signature.toByteArray());
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Check for open Facebook session.
     * 
     * @return true, if session is open.
     */
    private boolean isSessionOpen() {
	Session session = Session.getActiveSession();
	if (session != null && session.isOpened())
	    return true;
	else
	    return false;
    }

    /**
     * Dispatch the action defined by <var>pendingAction</var>.
     */
    final void dispatchAction() {
	// The profile fetch is tested before connectivity, so action 4 runs even offline; every other
	// code needs a network first.
	if (pendingAction == 4) {
	    fetchUserEmail();
	} else if (!isNetworkAvailable()) {
	    if (resultListener != null)
		resultListener.onResult(false, "No Network Connections Available",lastStatus);
	}else {
	    // Codes without a case, including -1, end here without any result callback.
	    switch (pendingAction) {
	    case 0:
		postStatus();
		break;
	    case 3:
		showFeedDialog();
		break;
	    case 6:
		showLikeDialog();
		break;
	    case 1:
		sharePhoto();
		break;
	    case 2:
		shareVideo();
		break;
	    case 7:
		shareLink();
		break;
	    case 5:
		getFriends(listener);
		break;
	    }
	}
    }

    /**
     * Launches like dialog.
     */
    private void showLikeDialog() {
	String likeUrl = "http://www.facebook.com/plugins/like.php?href="
		+ params.getString("url")
		+ "&send=true&layout=standard&width=450&show_faces=true&font"
		+ "=trebuchet+ms&colorscheme=light&action=like&height=80&appId=";
	likeUrl = likeUrl + this.appId;

	// The dialog loads this URL in a WebView. When it stops, LikeDialogCallback reports success
	// with an empty message.
	new LoginDialog(this.activity, likeUrl, new LikeDialogCallback(this))
		.show();
    }

    /**
     * Asks for user_friends through a publish-permission request. It assumes an active session,
     * which getFriends only reaches with one open.
     */
    private void requestFriendsPermission() {
	Session session = Session.getActiveSession();
	session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
		activity, "user_friends"));
    }

    /**
     * Request an email permission from user.Fetch the user email if exists.
     */
    final void fetchUserEmail() {
	// Assumes an active session. If email is already granted, a me request goes to
	// UserInfoCallback; otherwise this call only requests the permission and fetches nothing.
	Session session = Session.getActiveSession();
	if (session.getPermissions().contains("email")) {
	    Request request = Request.newMeRequest(session,
		    new UserInfoCallback(this));
	    request.executeAsync();
	} else {
	    List<String> perms = new ArrayList<String>();
	    perms.add("email");
	    session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
		    activity, perms));
	}
    }

    /**
     * Opens a Facebook session, through the native app when its share dialog
     * is available.
     */
    private void openSession() {
	// When offline, report failure and leave any session untouched.
	if(!isNetworkAvailable() ){
	    if (resultListener != null)
		resultListener.onResult(false, "No Network Connections Available",	lastStatus);
	}else{
	// With the native share dialog available, reuse the active session or build a new one with the
	// application id from the app metadata. It then opens for read with an empty permission list,
	// the friends audience and single sign-on with fallback.
	if (canShowShareDialog()) {
	    Session activeSession = Session.getActiveSession();
	    if (activeSession == null || activeSession.getState().isClosed()) {
		activeSession = new Session.Builder(activity)
			.setApplicationId(
				Utility.getMetadataApplicationId(activity))
			.build();
		Session.setActiveSession(activeSession);
	    }
	    if (!activeSession.isOpened()) {
		Session.OpenRequest openRequest = new Session.OpenRequest(
			activity);
		openRequest.setCallback(sessionCallback);

		openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);

		List<String> permissions = new ArrayList<String>();

		openRequest.setPermissions(permissions);
		openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
		activeSession.openForRead(openRequest);
		
	    }
	} else {
	    Session session = Session.getActiveSession();
	    if (session == null) {
		session = new Session(activity);
		Session.setActiveSession(session);
	    }
	    session.addCallback(sessionCallback);
	    // A session that is already opened or closed, unless it has just loaded a cached token,
	    // goes through Session.openActiveSession with login UI allowed; any other session is
	    // opened for read directly.
	    if (!session.getState().equals(SessionState.CREATED_TOKEN_LOADED)
		    && (session.isOpened() || session.isClosed())) {
		Session.openActiveSession(activity, true, sessionCallback);
	    } else {
		session.openForRead(new Session.OpenRequest(activity)
			.setCallback(sessionCallback));
	    }
	}
	}
    }

    /**
     * Check for FacebookDialog app support facebook share dialog.
     * 
     * @see FacebookDialog.
     * @return true if <var>FacebookDialog.SHARE_DIALOG</var> exists.
     */
    private boolean canShowShareDialog() {
	// Any exception from the check counts as the dialog being unavailable.
	boolean flag = false;
	try {
	    flag = FacebookDialog.canPresentShareDialog(activity,FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return flag;
    }

    // Request Actions
    // ------------------------------------------------------------------------------------

    /**
     * Post status to Facebook wall if publish permission is granted; requests
     * publish permission otherwise.
     */
    private void postStatus() {
	// Posts params' message to me/feed and lets StatusPostCallback handle the reply. Without
	// publish_actions this call only requests the permission, so nothing is posted.
	if (hasPublishPermission()) {
	    // A dialog that is already showing keeps its current message.
	    if (!progressDialog.isShowing()) {
		progressDialog.setMessage("Updating Status ...");
		progressDialog.show();
	    }
	    Bundle postParams = new Bundle();
	    postParams.putString("message", params.getString("message"));

	    postParams.putString("method", "post");
	    Request.Callback callback = new StatusPostCallback(this);
	    Request request = new Request(Session.getActiveSession(),"me/feed", postParams, HttpMethod.POST, callback);
	    request.executeAsync();
	} else {
	    requestPublishPermission();
	}
    }

    /**
     * Upload an image to facebook if publish permission is granted; requests
     * publish permission otherwise. Downloads the image first if
     * <var>params</var> contains a url.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void sharePhoto() {
	// Without publish_actions this call only requests the permission and uploads nothing.
	if (hasPublishPermission()) {
	    if (!progressDialog.isShowing()) {
		progressDialog.setMessage("Sharing Image ...");
		progressDialog.show();
	    }
	    // Source order is a url when online (downloaded by FileDownloadTask), then filePath, then
	    // the bitmap field. With none of them, the progress dialog is simply dismissed.
	    if (params.containsKey("url") && isNetworkAvailable()) {
		FileDownloadTask asyncTask = new FileDownloadTask(this);
		String[] urlArray = { params.getString("url") };
		// From API 11 on, the download runs on the thread pool instead of the default serial
		// executor, so other AsyncTasks do not hold it up.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
			    urlArray);
		} else {
		    asyncTask.execute(urlArray);
		}
	    } else if (params.containsKey("filePath")) {
		try {
		    File file = new File(params.getString("filePath"));
		    Session session = Session.getActiveSession();
		    Request request = Request.newUploadPhotoRequest(session,
			    file, new ImageShareCallback(this));
		    // A non-empty name is added to the request parameters and sent through
		    // executeBatchAsync; a missing or empty name leaves the request as built.
		    if (params.containsKey("name")) {
			String name = params.getString("name");
			if (!TextUtils.isEmpty(name)) {
			    Bundle param = request.getParameters();
			    param.putString("name", name);
			    request.setParameters(param);
			    Request.executeBatchAsync(request);
			} else {
			    request.executeAsync();
			}
		    } else {
			request.executeAsync();
		    }
		} catch (Exception e) {
		    // A failure building the file or request hides the dialog and reports a generic
		    // failure.
		    e.printStackTrace();
		    progressDialog.dismiss();
		    if (resultListener != null) {
			resultListener
				.onResult(false,
					"Not Shared to Facebook.Try again later",lastStatus);
		    }
		}
	    } else if (bitmap != null) {
		// Bitmap uploads report to PendingImageShareCallback rather than ImageShareCallback.
		Request request = Request.newUploadPhotoRequest(Session.getActiveSession(), bitmap, new PendingImageShareCallback(this));
		if (params.containsKey("name")) {
		    String name = params.getString("name");
		    if (!TextUtils.isEmpty(name)) {
			Bundle param = request.getParameters();
			param.putString("name", name);
			request.setParameters(param);
			Request.executeBatchAsync(request);
		    } else {
			request.executeAsync();
		    }
		} else {
		    request.executeAsync();
		}
	    }else {
		progressDialog.dismiss();
	    }
	} else {
	    requestPublishPermission();
	}
    }

    /**
     * Request for publish permissions.
     */
    private void requestPublishPermission() {
	// Assumes a non-null active session.
	Session session = Session.getActiveSession();
	session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
		activity, "publish_actions"));
    }

    /**
     * Launches feed dialog.
     * 
     * @see WebDialog
     */
    private void showFeedDialog() {
	// The whole params bundle supplies the feed dialog's fields, and WebDialogCompleteListener
	// receives the outcome.
	if (hasPublishPermission()) {
	    WebDialog feedDialog = new WebDialog.FeedDialogBuilder(activity,
		    Session.getActiveSession(), params)
		    .setOnCompleteListener(new WebDialogCompleteListener(this))
		    .build();
	    feedDialog.show();
	} else {
	    requestPublishPermission();
	}
    }

    /**
     * check For account has publish permisions.
     * 
     * @return if true account has permisssions.
     */
    private boolean hasPublishPermission() {
	Session session = Session.getActiveSession();
	return session != null
		&& session.getPermissions().contains("publish_actions");
    }

    /**
     * check For account has friends permission.
     * 
     * @return if true account has permisssions.
     */
    private boolean hasFriendsPermission() {
	Session session = Session.getActiveSession();
	return session != null
		&& session.getPermissions().contains("user_friends");
    }

    /**
     * Share video to facebook if publish permission is granted; requests
     * publish permission otherwise. Uploads the video stored in
     * <var>filePath</var>.
     */
    private void shareVideo() {
	// Without publish_actions this call only requests the permission.
	if (hasPublishPermission()) {
	    if (!progressDialog.isShowing()) {
		progressDialog.setMessage("Sharing Video ...");
		progressDialog.show();
	    }
	    if (params.containsKey("filePath")) {
		try {
		    File file = new File(params.getString("filePath"));
		    Session session = Session.getActiveSession();
		    Request.Callback callback = new VideoShareCallback(this);
		    // VideoShareCallback receives the upload result.
		    Request request = Request.newUploadVideoRequest(session,file, callback);
		    request.executeAsync();
		} catch (Exception e) {
		    // Failures hide the dialog and are reported to the listener.
		    e.printStackTrace();
		    progressDialog.dismiss();
		    if (resultListener != null) {
			resultListener
				.onResult(false,
					"Not Shared to Facebook.Try again later",lastStatus);
		    }
		}
	    }
	} else {
	    requestPublishPermission();
	}
    }

    /**
     * Share a link to account.
     */
    private void shareLink() {
	// Has no permission check: posts the whole params bundle to me/links and reports through
	// ShareVideoCallback.
	if (!progressDialog.isShowing()) {
	    progressDialog.setMessage("Sharing Video ...");
	    progressDialog.show();
	}
	Request.Callback callback = new ShareVideoCallback(this);
	Request request = new Request(Session.getActiveSession(), "me/links",params, HttpMethod.POST, callback);
	request.executeAsync();
    }

    /**
     * check's for internet connectivity.
     */
    private boolean isNetworkAvailable() {
	// Returns false when the service is missing, no network is active, the active network is not
	// connected, or the lookup throws.
	boolean result = false;
	try {
	    ConnectivityManager connectivityManager = (ConnectivityManager) activity
		    .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivityManager == null)
		return result;
	    NetworkInfo networkInfo = connectivityManager
		    .getActiveNetworkInfo();
	    result = (networkInfo != null && networkInfo.isConnected());
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return result;
    }

    /**
     * Fetches the user's profile, opening a session first if needed.
     */
    public void share(UserInfoListener listener) {
	// Offline callers get an empty list and an empty JSON object rather than an error. Online, an
	// open session goes straight to fetchUserEmail; otherwise a session is opened, with
	// pendingAction 4 recording the follow-up.
	this.pendingAction = 4;
	this.listener = listener;
	if (!isNetworkAvailable()) {
	    if (this.listener != null)
		this.listener.onResult(new ArrayList<Object>(),	new JSONObject());
	    return;
	}
	if (isSessionOpen()) {
	    fetchUserEmail();
	} else {
	    openSession();
	}
    }

    public void getFriends(UserInfoListener listener) {
	// A closed session is opened first, with code 5 recorded. With an open session, friends are
	// fetched only if user_friends is granted; otherwise that permission is requested. Unlike
	// share, this method has no network check.
	this.pendingAction = 5;
	this.listener = listener;
	Session session = Session.getActiveSession();
	if (!isSessionOpen()) {
	    openSession();
	} else {
	    if (hasFriendsPermission()) {
		Request request = Request.newGraphPathRequest(session,"me/friends", new FeedCallback(this));
		Request.executeBatchAsync(request);
	    } else {
		requestFriendsPermission();
	    }
	}
    }
}
