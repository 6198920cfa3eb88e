package com.renmetra.lib.facebook;

import android.content.DialogInterface;

/**
 * Cancel on the install prompt: nothing was shared, and the activity ends with that result.
 */
class CancelClickListener implements DialogInterface.OnClickListener
{

	final HBFacebookActivity	owner;

	CancelClickListener(HBFacebookActivity owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.finishWithResult(false, "The Facebook application is not installed");
	}
}
