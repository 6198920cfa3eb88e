// Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper: ties the active Session to an activity's life cycle.
// From onCreate to onDestroy the activity's session callback hears the changes of whichever session is active
// (made here if there is none). No Facebook dialog can be presented on this machine, so no dialog result ever
// arrives for a tracked call.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

	private final Activity activity;

	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		if (Session.getActiveSession() == null) {
			Session.setActiveSession(new Session(activity));
		}
		Session.addActiveSessionCallback(callback);
	}

	public void onResume() {
		Session.addActiveSessionCallback(callback);
	}

	/**
	 * The callback stays registered until onDestroy.
	 */
	public void onPause() {
	}

	public void onDestroy() {
		Session.removeActiveSessionCallback(callback);
	}

	/**
	 * Nothing is kept across a re-creation: the session never holds a token.
	 */
	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
		Session session = Session.getActiveSession();
		if (session != null) {
			session.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	/**
	 * A presented dialog call would wait here for the Facebook app's answer; none is ever presented.
	 */
	public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
	}
}
