/*
 * Opens the device messaging screen pre-filled with an optional body and address, and shows result
 * alerts on behalf of SmsSentReceiver. showMessageDialog unregisters the sent-status receiver
 * before building an alert with a single Ok button; a failed unregister, such as one for a
 * receiver that is not registered, is printed and ignored.
 */
package com.renmetra.lib.contacts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

public class SmsSender
{
	private String sentAction = "SMS_SENT";

	private String smsBody = "";
	private int resultCode = 1;

	private final Activity activity;

	private BroadcastReceiver sentReceiver = new SmsSentReceiver(this);

	public SmsSender(Activity activity)
	{
		this.activity = activity;
	}

	private void unregisterSentReceiver()
	{
		try
		{
			activity.unregisterReceiver(sentReceiver);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// flags a sent-status broadcast must carry to be handled by the receiver
	int expectedFlags = 0;

	final void showMessageDialog(final String text)
	{
		unregisterSentReceiver();
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		alertBuilder.setTitle("Message");
		alertBuilder.setMessage(text);
		alertBuilder.setPositiveButton("Ok", null);
		alertBuilder.show();
	}

	/*****************
	 * composeSms(); to compose sms
	 * 
	 ************************************************************/
	public void composeSms(String msgStr, String phone)
	{

		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		String uriString = "sms:";
		sendIntent.setData(Uri.parse(uriString));
		sendIntent.setType("vnd.android-dir/mms-sms");

		// The messaging screen starts in a new task and is not kept in the history stack once the
		// user leaves it.
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		// A null body or phone simply leaves that extra out of the intent.
		if (msgStr != null)
			sendIntent.putExtra("sms_body", msgStr);
		if (phone != null)
			sendIntent.putExtra("address", phone);
		activity.startActivity(sendIntent);
	}

}
