// Stand-in for the GCM registration helper com.google.android.gcm.GCMUtils (with its callback
// IGCMCallBackListner), written from its callers in config.action (ActionHelper.registerForPush,
// GcmCallbackListener). It keeps the registration id in the app's preferences and registers
// through GoogleCloudMessaging off the main thread, then tells the listener on the main thread:
// onGCMSuccess with the new id, or onGCMError with the failure text. Here registration always
// fails with "SERVICE_NOT_AVAILABLE" (no push service), so the error path is the one that runs;
// handing the id to the app's push server is not rebuilt.
package com.google.android.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.io.IOException;
import java.util.LinkedHashMap;

public class GCMUtils {

	private static final String PREFERENCES = "GCMUtils";
	private static final String KEY_REGISTRATION_ID = "registration_id";

	public interface IGCMCallBackListner {
		void onGCMError(String error, ControlWidget widget, LinkedHashMap<String, Object> data);

		void onGCMSuccess(String registrationID, String info, ControlWidget widget, LinkedHashMap<String, Object> data);
	}

	private final Activity activity;
	private final String senderId;
	private final String serverUrl;
	private final IGCMCallBackListner listener;
	private ControlWidget controlWidget;
	private LinkedHashMap<String, Object> mapControlConfig;

	public GCMUtils(Activity activity, String senderId, String serverUrl, IGCMCallBackListner listener) {
		this.activity = activity;
		this.senderId = senderId;
		this.serverUrl = serverUrl;
		this.listener = listener;
	}

	public void setControlWidget(ControlWidget controlWidget) {
		this.controlWidget = controlWidget;
	}

	public void setMapContronConfig(LinkedHashMap<String, Object> mapControlConfig) {
		this.mapControlConfig = mapControlConfig;
	}

	/** The stored registration id, or "" when this app has not registered yet. */
	public String getRegistrationId(Context context) {
		return preferences(context).getString(KEY_REGISTRATION_ID, "");
	}

	private static SharedPreferences preferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Registers with the sender id off the main thread and reports to the listener. */
	public void registerInBackground() {
		new AsyncTask<Void, Void, String[]>() {
			@Override
			protected String[] doInBackground(Void... params) {
				try {
					String registrationId = GoogleCloudMessaging.getInstance(activity).register(senderId);
					preferences(activity).edit().putString(KEY_REGISTRATION_ID, registrationId).apply();
					return new String[] { registrationId, null };
				} catch (IOException e) {
					return new String[] { null, e.getMessage() };
				}
			}

			@Override
			protected void onPostExecute(String[] result) {
				if (listener == null) {
					return;
				}
				if (result[0] != null) {
					listener.onGCMSuccess(result[0], "Device registered with sender " + senderId + " (server " + serverUrl + ")", controlWidget, mapControlConfig);
				} else {
					listener.onGCMError(result[1], controlWidget, mapControlConfig);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
