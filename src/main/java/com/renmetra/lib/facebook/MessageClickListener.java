package com.renmetra.lib.facebook;

import android.content.DialogInterface;

/**
 * OK on a message: closes it and the activity.
 */
class MessageClickListener implements DialogInterface.OnClickListener
{

	final HBFacebookActivity	owner;

	MessageClickListener(HBFacebookActivity owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.finish();
	}
}
