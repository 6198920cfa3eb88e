/*
 * Wraps the app's default SharedPreferences in one process-wide instance with typed save and get
 * pairs. The first context passed to getInstance builds that instance and its single shared
 * editor, and contexts passed in later calls are ignored. Each save commits at once, and any
 * failure is printed rather than thrown. getJson reads back objects that saveJson stored as their
 * string form.
 */
package com.renmetra.lib.baseapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONObject;

public class AppPreferences {

	private static AppPreferences instance;
	// Sentinel default that marks a missing JSON entry.
	private String prefsName = "SampleVendor";
	private ClassLoader classLoader = new BundleClassLoader(this);
	private Context context;
	private com.google.gson.Gson gson;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private AppPreferences() {

	}

	private AppPreferences(Context context) {
		this.context = context;
		gson = new com.google.gson.Gson();
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		editor = prefs.edit();
	}

	public static AppPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppPreferences(context);
		}
		return instance;
	}

	public void saveInt(String key, int value) {
		try {
			editor.putInt(key, value);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveString(String key, String value) {
		try {
			editor.putString(key, value);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveJson(String key, JSONObject jsonObject) {
		try {
			editor.putString(key, jsonObject.toString());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveBoolean(String key, boolean value) {
		try {
			editor.putBoolean(key, value);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getInt(String key, int value) {
		return prefs.getInt(key, value);
	}

	public String getString(String key, String value) {
		return prefs.getString(key, value);
	}

	/**
	 * Returns the given default when the key is absent, when the stored text equals the sentinel,
	 * or when parsing fails. Otherwise it returns a fresh JSONObject: stored text {"a":1} yields
	 * an object with a = 1.
	 */
	public JSONObject getJson(String key, JSONObject jsonObject) {
		String result = prefs.getString(key, prefsName);
		if (!result.equals(prefsName)) {
			try {
				jsonObject = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonObject;
	}

	public boolean getBoolean(String key, boolean value) {
		return prefs.getBoolean(key, value);
	}

}
