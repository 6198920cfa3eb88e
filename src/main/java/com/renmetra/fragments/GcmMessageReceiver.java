package com.renmetra.fragments;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.renmetra.lib.baseapp.BaseApplication;

import org.json.JSONObject;

import java.util.LinkedHashMap;

/**
 * Receives a push message (the GCM receive broadcast, its data fields as extras): hands it as JSON
 * to a shown screen with the 202 broadcast and shows it as a notification with the fields that
 * SET_NOTIFICATION_DATA_KEYS named; tapping it opens the app at the screen shown when it came.
 */
public class GcmMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			BaseApplication app = (BaseApplication) context.getApplicationContext();
			Bundle extras = intent.getExtras();
			JSONObject message = new JSONObject();
			for (String key : extras.keySet()) {
				message.put(key, String.valueOf(extras.get(key)));
			}
			String msgText = message.toString();
			context.sendBroadcast(new Intent("com.renmetra.gcm.actions").setPackage(context.getPackageName())
					.putExtra("notification_action_type", 202).putExtra("msg_text", msgText));

			LinkedHashMap<String, Object> config = app.getNotificationConfig();
			// Single update: every message replaces the one notification with id 0.
			int id = (Boolean) config.get("IS_SINGLE_NOTIFICATION_UPDATE") ? 0 : (int) System.currentTimeMillis();
			// The tap opens the screen shown now; with no activity yet, the default push screen.
			HBBaseActivity shown = (HBBaseActivity) app.getActivity();
			Intent open = new Intent(context, PreviewAppScreen.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.putExtra("isFromGCMAction", true).putExtra("msg_text", msgText)
					.putExtra("layoutName_on_notification_clicked", shown != null ? shown.getTopScreen().getLayoutName() : null);
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= 26) {
				manager.createNotificationChannel(new NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT));
			}
			manager.notify(id, new NotificationCompat.Builder(context, "push")
					.setContentTitle(field(message, config, "TITLE_RESPONSE_KEY"))
					.setContentText(field(message, config, "MESSAGE_RESPONSE_KEY"))
					.setTicker(field(message, config, "TICKER_TEXT_RESPONSE_KEY"))
					.setSubText(field(message, config, "SUB_TEXT_RESPONSE_KEY"))
					.setSmallIcon((Integer) config.get("SMALL_ICON_RESOURCE"))
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), (Integer) config.get("LARGE_ICON_RESOURCE")))
					.setAutoCancel(true)
					.setContentIntent(PendingIntent.getActivity(context, id, open,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
					.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The message field that the notification config names for this key, or null. */
	private static String field(JSONObject message, LinkedHashMap<String, Object> config, String key) {
		return message.optString(String.valueOf(config.get(key)), null);
	}
}
