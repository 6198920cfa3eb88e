/*
 * Maps the result code of a sent-status broadcast to a text shown through the owning SmsSender's
 * message dialog. A broadcast is handled only when its flags equal expectedFlags exactly, not
 * merely include them; result codes other than the five listed show nothing.
 */
package com.renmetra.lib.contacts;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

class SmsSentReceiver extends BroadcastReceiver
{
	final SmsSender sender;

	SmsSentReceiver(SmsSender sender)
	{
		this.sender = sender;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getFlags() == this.sender.expectedFlags)
		{
			switch (getResultCode())
			{
			case Activity.RESULT_OK:
				this.sender.showMessageDialog("SMS sent successfully!");
				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				this.sender.showMessageDialog("Generic failure");
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:
				this.sender.showMessageDialog("No service");
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:
				this.sender.showMessageDialog("Null PDU");
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
				this.sender.showMessageDialog("Radio off");
			}
		}
	}
}
