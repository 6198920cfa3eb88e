/*
 * Hosts a see-through Facebook screen that logs the user in through a hidden login button and then
 * runs one requested action: posting a status, a link or photos, or returning saved user details.
 * The action arrives as the "PendingAction_" intent extra and is kept across recreation in the
 * saved state. processPendingAction runs it once the session reports an updated token. Share
 * dialogs are used when the installed Facebook app can show them. Otherwise status and photo posts
 * go through Graph requests if the session holds publish permission, and failing that the action
 * stays pending. Results go back to the caller through setResult and finish.
 */
package com.renmetra.lib.facebook;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphPlace;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.FacebookDialog.Callback;
import com.facebook.widget.FacebookDialog.PhotoShareDialogBuilder;
import com.facebook.widget.FacebookDialog.ShareDialogBuilder;
import com.facebook.widget.FacebookDialog.ShareDialogFeature;
import com.facebook.widget.LoginButton;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HBFacebookActivity extends Activity
{

	/**
	 * Action still to run. processPendingAction resets it to NONE before running it, so a post
	 * that cannot go ahead sets it again and waits for the next token update.
	 */
	PendingAction		pendingAction		= PendingAction.NONE;
	/**
	 * Must be non-null before postStatus falls back to a Graph status request.
	 */
	GraphUser			currentUser;
	private UiLifecycleHelper	lifecycleHelper;

	/**
	 * Passed as the tagged friends of a Graph status update.
	 */
	private List<GraphUser>		friends;

	/**
	 * Passed as the place of a Graph status update.
	 */
	private GraphPlace			place;

	LinkedHashMap<String, String>	responseMap;

	/**
	 * Caller's control key, read from the "control_key_for_callback" extra and sent back by
	 * finishWithResult.
	 */
	String				callbackKey;

	@SuppressWarnings("deprecation")
	private LoginButton			loginButton;

	/**
	 * Set in onCreate from whether the Facebook app can show the share dialog. When true, status
	 * and link posts use the dialog instead of Graph requests.
	 */
	private boolean				canShareDialog;

	/**
	 * Set in onCreate from whether the share dialog supports photos. When true, postPhotos shares
	 * every gathered file through the dialog.
	 */
	private boolean				canSharePhotos;

	/**
	 * Link from the "post_link_url" extra. The POST_LINK action does nothing while this is null or
	 * empty.
	 */
	private String				linkUrl;

	private String				linkPictureUrl;

	/** The configured TEXT of the FACEBOOK action ("post_status_text" extra), or null. */
	private String				statusText;

	/**
	 * Launch extras, or null when the activity was started without any. onCreate reads all of its
	 * setup from them.
	 */
	private Bundle	intentExtras;

	/**
	 * Handed to the UiLifecycleHelper in onCreate, which reports session state changes to it.
	 */
	StatusCallback	sessionCallback	= new SessionCallback(this);

	/**
	 * Shown from onCreate when no share dialog can be presented. It cannot be cancelled, so the
	 * user must press one of the two buttons, each handled by its own listener class.
	 */
	private void showInstallPrompt()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(HBFacebookActivity.this);
		builder.setMessage("It seems you do not have the Facebook application installed or updated in your device. Do you want to install or update it from Google Play Store?");

		builder.setPositiveButton("Install/Update", new InstallClickListener(this));

		builder.setNegativeButton("Cancel", new CancelClickListener(this));

		builder.setCancelable(false);

		builder.show();
	}

	/**
	 * A cancelled or refused login while an action is pending drops the action and tells the user.
	 * An OPENED_TOKEN_UPDATED state runs the pending action. Every other state, including a plain
	 * OPENED, does nothing here.
	 */
	final void onSessionState(Session session, SessionState state, Exception exception)
	{

		if (pendingAction != PendingAction.NONE && (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException))
		{
			showMessage("Session not created");
			pendingAction = PendingAction.NONE;
		}
		else if (state == SessionState.OPENED_TOKEN_UPDATED)
		{
			processPendingAction();
		}
	}

	private ShareDialogBuilder newShareDialogBuilder()
	{
		return new ShareDialogBuilder(this);
	}

	/**
	 * Tries the share dialog first, then a Graph status update, which needs a known user and
	 * publish permission. With neither, it sets POST_STATUS_UPDATE again so the next token update
	 * retries the post.
	 */
	private void postStatus(String statusUpdate)
	{
		if (canShareDialog)
		{
			// The text becomes the dialog's description. The dialog call is tracked by the
			// lifecycle helper, so its result, which arrives in onActivityResult, reaches
			// dialogCallback.
			FacebookDialog shareDialog = newShareDialogBuilder().setDescription(statusUpdate).build();
			lifecycleHelper.trackPendingDialogCall(shareDialog.present());
		}
		else if (currentUser != null && hasPublishPermission())
		{
			Request request = Request.newStatusUpdateRequest(Session.getActiveSession(), statusUpdate, place, friends, new StatusUpdateCallback(this));
			request.executeAsync();
		}
		else
		{
			pendingAction = PendingAction.POST_STATUS_UPDATE;
		}
	}

	/**
	 * Links are posted only through the share dialog. Without it the call does nothing and no
	 * action is set again.
	 */
	private void postLink(String link, String linkPicUrl)
	{
		if (canShareDialog)
		{
			// A missing or empty picture URL shares just the link. Otherwise the picture is
			// attached to the same link.
			if (linkPicUrl == null || TextUtils.isEmpty(linkPicUrl))
			{
				FacebookDialog shareDialog = new ShareDialogBuilder(this).setLink(link).build();
				lifecycleHelper.trackPendingDialogCall(shareDialog.present());
			}
			else
			{
				FacebookDialog shareDialog = new ShareDialogBuilder(this).setLink(link).setPicture(linkPicUrl).build();
				lifecycleHelper.trackPendingDialogCall(shareDialog.present());
			}
		}
	}

	/**
	 * Clears pendingAction before dispatching, so a handler that cannot finish may set a new
	 * pending action without it being overwritten. The saved copy decides which branch runs.
	 */
	@SuppressWarnings("unchecked")
	final void processPendingAction()
	{
		PendingAction previouslyPendingAction = pendingAction;
		pendingAction = PendingAction.NONE;
		switch (previouslyPendingAction)
		{
			case GET_DETAILS:
				// GET_DETAILS reads a JSON map stored under the "userInfo" preference. A missing
				// or empty value shows the no-data dialog instead of finishing.
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HBFacebookActivity.this);
				if (prefs != null && !TextUtils.isEmpty(prefs.getString("userInfo", "")))
				{
					Intent mIntent = new Intent();
					// Gson parses the JSON into a LinkedHashMap of strings, which keeps key order.
					// The map is returned as the "response" extra with RESULT_OK.
					mIntent.putExtra("response", (LinkedHashMap<String, String>) new com.google.gson.Gson().fromJson(prefs.getString("userInfo", ""), (new UserInfoTypeToken(this)).getType()));
					setResult(Activity.RESULT_OK, mIntent);
					finish();
				}
				else
				{
					showNoDataDialog();
				}
				break;

			case POST_STATUS_UPDATE:
				// The status post uses the configured text, else the fixed text "Hello !".
				postStatus(TextUtils.isEmpty(statusText) ? "Hello !" : statusText);
				break;

			case POST_LINK:
				// A null or empty link skips the post entirely.
				if (linkUrl != null && !TextUtils.isEmpty(linkUrl))
				{
					postLink(linkUrl, linkPictureUrl);
				}
				break;

			case POST_PHOTO:
				// Photos are first gathered off the main thread. The task then calls postPhotos.
				startPhotoCollection();

			default:
				break;
		}
	}

	/**
	 * Cannot be cancelled, so the user must press OK, which NoDataClickListener handles.
	 */
	private void showNoDataDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(HBFacebookActivity.this);
		builder.setMessage("No Data Found");

		builder.setPositiveButton("OK", new NoDataClickListener(this));

		builder.setCancelable(false);

		builder.show();
	}

	/**
	 * Ends the activity with RESULT_OK and the outcome in the "success" ("1" or "0") and "message" extras, with the
	 * calling control's key, as the share result handler reads them.
	 */
	final void finishWithResult(boolean success, String message)
	{
		Intent data = new Intent();
		// Success is sent as a string flag. For example, finishWithResult(false, "Photo upload
		// failed") sends success "0" with that message.
		data.putExtra("success", success ? "1" : "0");
		data.putExtra("message", message);
		// The key extra is left out entirely when the launch extras carried none.
		if (callbackKey != null)
		{
			data.putExtra("control_key_for_callback", callbackKey);
		}
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/**
	 * Alert that cannot be cancelled. What happens after OK is decided by MessageClickListener.
	 */
	final void showMessage(String msg)
	{
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb.setMessage(msg).setCancelable(false);
		adb.setPositiveButton("OK", new MessageClickListener(this));

		final AlertDialog dialog = adb.create();
		dialog.show();

	}

	/**
	 * Any exception from the SDK check is logged and counted as false, which leads onCreate to the
	 * install prompt.
	 */
	private boolean canPresentShareDialog()
	{
		boolean presentShareDialog = false;
		try
		{
			presentShareDialog = FacebookDialog.canPresentShareDialog(this, ShareDialogFeature.SHARE_DIALOG);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return presentShareDialog;
	}

	/**
	 * On API 11 and later the task runs on the thread pool executor instead of the default serial
	 * one. Earlier versions use execute.
	 */
	@TargetApi(11)
	private void startPhotoCollection()
	{
		PhotoCollectTask task = new PhotoCollectTask(HBFacebookActivity.this);

		if (Build.VERSION.SDK_INT >= 11)
		{
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			task.execute();
		}
	}

	/**
	 * Filled by PhotoCollectTask from photoPaths. Paths whose file could not be found or
	 * downloaded are skipped, so this list may be shorter than photoPaths or empty.
	 */
	ArrayList<File>	photoFiles	= new ArrayList<File>();
	/**
	 * Local paths or http URLs from the "photos_" extra. Set only when the action in effect at
	 * launch is POST_PHOTO.
	 */
	ArrayList<String>	photoPaths	= new ArrayList<String>();

	/**
	 * Called by PhotoCollectTask after collection. The photo share dialog sends every gathered
	 * file, while the Graph fallback uploads only the first one. Without publish permission the
	 * action is set again.
	 */
	final void postPhotos()
	{
		if (canSharePhotos)
		{
			FacebookDialog shareDialog = buildPhotoDialog(photoFiles).build();
			lifecycleHelper.trackPendingDialogCall(shareDialog.present());
		}
		else if (hasPublishPermission())
		{
			try
			{
				// With an empty photoFiles, get(0) throws, and the catch below ends the activity
				// with a failure result.
				Request request = Request.newUploadPhotoRequest(Session.getActiveSession(), photoFiles.get(0), new PhotoUploadCallback(this));
				request.executeAsync();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				finishWithResult(false, "Photo upload failed");
			}
		}
		else
		{
			pendingAction = PendingAction.POST_PHOTO;
		}
	}

	/**
	 * True only for an active session whose granted permissions include "publish_actions".
	 */
	private boolean hasPublishPermission()
	{
		Session session = Session.getActiveSession();
		return session != null && session.getPermissions().contains("publish_actions");
	}

	private PhotoShareDialogBuilder buildPhotoDialog(ArrayList<File> photos)
	{
		return new PhotoShareDialogBuilder(this).addPhotoFiles(photos);
	}

	/**
	 * Receives the outcome of each share dialog tracked with the lifecycle helper.
	 */
	private Callback	dialogCallback	= new ShareDialogCallback(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Passing the result on lets the SDK finish login and match tracked dialog calls to their
		// results.
		lifecycleHelper.onActivityResult(requestCode, resultCode, intent, dialogCallback);
	}

	/**
	 * The lifecycle helper is set up first, the pending action and extras are read next, and login
	 * is started last, after the content view exists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		lifecycleHelper = new UiLifecycleHelper(this, sessionCallback);
		lifecycleHelper.onCreate(savedInstanceState);

		intentExtras = getIntent().getExtras();
		statusText = intentExtras == null ? null : intentExtras.getString("post_status_text");

		// Restored state takes priority: the saved action beats the launch extra. This way
		// recreation after a finished action, which was cleared to NONE, does not run it again.
		if (savedInstanceState != null)
		{
			String name = savedInstanceState.getString("PendingAction_");
			pendingAction = PendingAction.valueOf(name);
		}
		if (intentExtras != null)
		{
			if (intentExtras.containsKey("PendingAction_"))
			{
				String name = intentExtras.getString("PendingAction_");
				if (savedInstanceState == null)
				{
					pendingAction = PendingAction.valueOf(name);
				}
				// Photo paths are read whether the action came from the extra or from the saved
				// state, as long as the extra is present.
				if (pendingAction == PendingAction.POST_PHOTO)
				{
					photoPaths = intentExtras.getStringArrayList("photos_");
					// A missing list becomes empty, so collection then finds no files.
					if (photoPaths == null)
					{
						photoPaths = new ArrayList<String>();
					}
				}
			}
			if (intentExtras.containsKey("control_key_for_callback"))
			{
				callbackKey = intentExtras.getString("control_key_for_callback");
			}
			if (intentExtras.containsKey("post_link_url"))
			{
				linkUrl = intentExtras.getString("post_link_url");
				// The picture URL is read only together with the link and may be null.
				linkPictureUrl = intentExtras.getString("post_link_picture_url");
			}
		}

		loginButton = new LoginButton(HBFacebookActivity.this);
		loginButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Fetching user info makes the button report the logged-in user to
		// UserInfoChangedListener.
		loginButton.setFetchUserInfo(true);
		loginButton.setReadPermissions("email,public_profile,user_friends");

		loginButton.confirmLogout = true;
		loginButton.setUserInfoChangedCallback(new UserInfoChangedListener(this));

		// The button stays hidden. It only drives login from code below, over a half-transparent
		// black backdrop.
		loginButton.setVisibility(View.GONE);

		LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setBackgroundColor(Color.parseColor("#80000000"));
		layout.addView(loginButton);
		setContentView(layout);
		canShareDialog = FacebookDialog.canPresentShareDialog(this, ShareDialogFeature.SHARE_DIALOG);
		canSharePhotos = FacebookDialog.canPresentShareDialog(this, ShareDialogFeature.PHOTOS);

		// With no share dialog available, the install prompt is shown and no login starts. With an
		// already open session no login starts either, and the pending action runs only when the
		// session later reports OPENED_TOKEN_UPDATED.
		if (canPresentShareDialog())
		{
			Session session = Session.getActiveSession();
			if (session == null || !session.isOpened())
			{
				loginButton.callLoginButton(loginButton);
			}
		}
		else
		{
			showInstallPrompt();
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		lifecycleHelper.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		lifecycleHelper.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		lifecycleHelper.onResume();
		// Logs an app activation to Facebook app events each time the screen resumes.
		AppEventsLogger.activateApp(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		lifecycleHelper.onSaveInstanceState(outState);
		// Saved so onCreate can restore the action after recreation. NONE is saved too, which
		// stops the launch extra from being applied again.
		outState.putString("PendingAction_", pendingAction.name());
	}

}
