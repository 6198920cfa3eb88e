package com.renmetra.lib.facebook;

import android.content.DialogInterface;

/**
 * OK on "No Data Found": closes it and the activity, without a result.
 */
class NoDataClickListener implements DialogInterface.OnClickListener
{

	final HBFacebookActivity	owner;

	NoDataClickListener(HBFacebookActivity owner)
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
