// Stand-in for the Facebook Android SDK 3.x widget.LoginButton: a button that signs in to Facebook. Nobody can sign
// in on this machine: logging in opens the active session for read, which fails (see Session), and the user info
// callback is told that there is no user.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import java.util.Arrays;
import java.util.List;

public class LoginButton extends Button {

	public boolean confirmLogout;

	private boolean fetchUserInfo;

	private List<String> readPermissions;

	private UserInfoChangedCallback userInfoChangedCallback;

	public LoginButton(Context context) {
		super(context);
	}

	public void setFetchUserInfo(boolean fetchUserInfo) {
		this.fetchUserInfo = fetchUserInfo;
	}

	public void setReadPermissions(String... permissions) {
		this.readPermissions = Arrays.asList(permissions);
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		this.userInfoChangedCallback = callback;
	}

	/**
	 * Does what a tap on the given button does: it logs in.
	 */
	public void callLoginButton(LoginButton button) {
		button.login();
	}

	private void login() {
		Session session = Session.getActiveSession();
		if (session == null || session.isClosed()) {
			session = new Session(getContext());
			Session.setActiveSession(session);
		}
		Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
		session.openForRead(new Session.OpenRequest(activity).setPermissions(readPermissions)
				.setCallback(new Session.StatusCallback() {
					@Override
					public void call(Session session, SessionState state, Exception exception) {
						if (fetchUserInfo && userInfoChangedCallback != null && !state.isOpened()) {
							userInfoChangedCallback.onUserInfoFetched(null);
						}
					}
				}));
	}

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}
}
