/*
 * Persists a session's access token, expiry and last-update time in a private SharedPreferences
 * file, and restores them into a session.
 */
package com.renmetra.lib.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStorage {
	public static boolean saveSession(FacebookSession session, Context context) {
		final SharedPreferences sharedPreferences = context
				.getSharedPreferences("com.renmetra.lib.facebook-session", 0);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("access_token", session.getAccessToken());
		editor.putLong("expires_in", session.getAccessExpires());
		editor.putLong("last_update", session.getLastAccessUpdate());
		// commit writes synchronously and returns whether the write succeeded.
		return editor.commit();
	}

	public static boolean loadSession(FacebookSession session, Context context) {
		final SharedPreferences sharedPreferences = context
				.getSharedPreferences("com.renmetra.lib.facebook-session", 0);
		// Missing keys load as a null token and zero times; the method returns whether the session
		// is valid after loading.
		session.setTokenInfo(sharedPreferences.getString("access_token", (String) null),
				sharedPreferences.getLong("expires_in", 0L),
				sharedPreferences.getLong("last_update", 0L));
		return session.isSessionValid();
	}
}
