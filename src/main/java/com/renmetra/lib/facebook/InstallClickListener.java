package com.renmetra.lib.facebook;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Install/Update on the install prompt: opens the Facebook app's page in the Play Store (or, without a store app,
 * in the browser). Nothing was shared, and the activity ends with that result.
 */
class InstallClickListener implements DialogInterface.OnClickListener
{

	final HBFacebookActivity	owner;

	InstallClickListener(HBFacebookActivity owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		try
		{
			owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.facebook.katana")));
		}
		catch (ActivityNotFoundException e)
		{
			owner.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana")));
		}
		owner.finishWithResult(false, "The Facebook application is not installed");
	}
}
