// Stand-in for the Facebook Android SDK 3.x Session. There is no Facebook app or account on this machine, so
// nobody can sign in: a session is never opened. Opening one (for read, or asking for new permissions) ends in
// CLOSED_LOGIN_FAILED with a FacebookAuthorizationException, reported on the main thread through the callbacks
// the caller registered, so that the caller's own login-failure handling runs.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Session {

	private static Session activeSession;

	/** Callbacks that follow whichever session is active (registered by UiLifecycleHelper). */
	private static final List<StatusCallback> activeSessionCallbacks = new ArrayList<StatusCallback>();

	private SessionState state = SessionState.CREATED;

	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Makes a new active session and, when login UI is allowed, tries to open it.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		if (allowLoginUI) {
			session.openForRead(new OpenRequest(activity).setCallback(callback));
		}
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	/**
	 * A session that was never opened holds no permission.
	 */
	public List<String> getPermissions() {
		return Collections.emptyList();
	}

	static void addActiveSessionCallback(StatusCallback callback) {
		if (callback != null && !activeSessionCallbacks.contains(callback)) {
			activeSessionCallbacks.add(callback);
		}
	}

	static void removeActiveSessionCallback(StatusCallback callback) {
		activeSessionCallbacks.remove(callback);
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public void openForRead(OpenRequest openRequest) {
		loginFailed(openRequest == null ? null : openRequest.callback);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		loginFailed(null);
	}

	/**
	 * No login screen was started, so no result belongs to this session.
	 */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void loginFailed(StatusCallback requestCallback) {
		state = SessionState.CLOSED_LOGIN_FAILED;
		final List<StatusCallback> targets = new ArrayList<StatusCallback>(callbacks);
		if (this == activeSession) {
			for (StatusCallback callback : activeSessionCallbacks) {
				if (!targets.contains(callback)) {
					targets.add(callback);
				}
			}
		}
		if (requestCallback != null && !targets.contains(requestCallback)) {
			targets.add(requestCallback);
		}
		final Exception error = new FacebookAuthorizationException(
				"Nobody can sign in to Facebook on this device: no Facebook app or account is available");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (StatusCallback callback : targets) {
					callback.call(Session.this, state, error);
				}
			}
		});
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setCallback(StatusCallback statusCallback) {
			this.callback = statusCallback;
			return this;
		}

		public OpenRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}
	}

	public static class NewPermissionsRequest {
		public NewPermissionsRequest(Activity activity, String... permissions) {
		}

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
		}
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setApplicationId(String applicationId) {
			return this;
		}

		public Session build() {
			return new Session(context);
		}
	}
}
