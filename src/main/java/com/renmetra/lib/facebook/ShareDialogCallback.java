/*
 * Ends the owning activity when a share dialog reports back: completion finishes it with success,
 * an error with failure. The data bundles are not read.
 */
package com.renmetra.lib.facebook;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog.Callback;
import com.facebook.widget.FacebookDialog.PendingCall;

/**
 * Ends the activity with the outcome of a Facebook share dialog.
 */
class ShareDialogCallback implements Callback
{

	final HBFacebookActivity	owner;

	ShareDialogCallback(HBFacebookActivity owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onComplete(PendingCall pendingCall, Bundle data)
	{
		owner.finishWithResult(true, "Shared Successfully to Facebook");
	}

	@Override
	public void onError(PendingCall pendingCall, Exception error, Bundle data)
	{
		// A null error gets a fixed message instead of a call to getMessage on null.
		owner.finishWithResult(false, error == null ? "Not Shared to Facebook" : error.getMessage());
	}
}
