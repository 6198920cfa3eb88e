/*
 * Opens the phone's dialer with a number filled in, unless the phone is ringing or already in a
 * call, in which case it shows an alert instead. ACTION_DIAL only fills the dialer; the user still
 * has to press call.
 */
package com.renmetra.lib.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

public class CallHelper {
	private Activity activity = null;

	public CallHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A null number is ignored without any message; surrounding whitespace is trimmed before it
	 * goes into the "tel:" URI.
	 */
	private void dial(String phoneNumber) {

		if (phoneNumber != null) {
			String uri = "tel:" + phoneNumber.trim();
			Intent intent = new Intent(Intent.ACTION_DIAL);
			intent.setData(Uri.parse(uri));
			activity.startActivity(intent);
		}

	}

	private void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Message");
		builder.setMessage(message);
		builder.setPositiveButton("Ok", null);
		builder.show();
	}

	public void call(String phoneNumber) {
		TelephonyManager telManager = (TelephonyManager) activity
				.getApplication().getSystemService(
						Activity.TELEPHONY_SERVICE);
		// Idle and any unrecognised state both dial; ringing and off-hook both show the busy
		// alert.
		switch (telManager.getCallState()) {
		case TelephonyManager.CALL_STATE_IDLE:
			dial(phoneNumber);
			break;

		case TelephonyManager.CALL_STATE_RINGING:
			showMessage("Cannot Call Dailer is Busy!");
			break;

		case TelephonyManager.CALL_STATE_OFFHOOK:
			showMessage("Cannot Call Dailer is Busy!");
			break;

		default:
			dial(phoneNumber);
			break;
		}

	}
}
