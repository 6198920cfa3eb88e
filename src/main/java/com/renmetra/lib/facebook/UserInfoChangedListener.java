package com.renmetra.lib.facebook;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton.UserInfoChangedCallback;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the signed-in user on the activity and stores the user's fields, as a JSON object of strings, under
 * "userInfo" in the default preferences, where GET_DETAILS reads them. No user clears both.
 */
class UserInfoChangedListener implements UserInfoChangedCallback
{

	final HBFacebookActivity	owner;

	UserInfoChangedListener(HBFacebookActivity owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onUserInfoFetched(GraphUser user)
	{
		owner.currentUser = user;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner);
		if (user == null)
		{
			prefs.edit().remove("userInfo").commit();
			return;
		}
		LinkedHashMap<String, String> info = new LinkedHashMap<String, String>();
		for (Map.Entry<String, Object> entry : user.asMap().entrySet())
		{
			info.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		prefs.edit().putString("userInfo", new Gson().toJson(info)).commit();
	}
}
