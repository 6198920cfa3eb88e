/*
 * Saves, reads back and removes a signed-in Twitter session in a private preferences file, under
 * one key each for token, token secret, screen name and user id.
 */
package com.renmetra.lib.twitter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the signed-in Twitter session in private preferences between runs.
 */
class TwitterSessionStore {
    private static final String PREFS_NAME = "twitter_session";

    private final SharedPreferences prefs;

    TwitterSessionStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * All four fields go through one editor and commit writes them synchronously, so a load right
     * after sees them.
     */
    void save(TwitterSession session) {
        prefs.edit()
                .putString("access_token", session.getToken())
                .putString("access_token_secret", session.getTokenSecret())
                .putString("screen_name", session.getScreenName())
                .putString("user_id", session.getUserId())
                .commit();
    }

    /**
     * The saved session, or null when none was saved.
     */
    TwitterSession load() {
        String token = prefs.getString("access_token", null);
        String secret = prefs.getString("access_token_secret", null);
        // A session counts as saved only when both token and secret are non-empty; screen name and
        // user id fall back to "".
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(secret)) {
            return null;
        }
        return new TwitterSession(token, secret, prefs.getString("screen_name", ""), prefs.getString("user_id", ""));
    }

    void clear() {
        // Removes every key in this preferences file, not only the four session keys.
        prefs.edit().clear().commit();
    }
}
