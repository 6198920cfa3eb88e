/*
 * Reports an image share the same way as a plain image share, after first dropping the owner's
 * bitmap reference.
 */
package com.renmetra.lib.facebook2;

import com.facebook.Request.Callback;
import com.facebook.Response;

class PendingImageShareCallback implements Callback
{

	final FacebookShareHelper	owner;

	PendingImageShareCallback(FacebookShareHelper owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onCompleted(Response response)
	{
		// Cleared before anything else, so the reference goes even when no listener is set.
		owner.bitmap = null;
		owner.progressDialog.dismiss();
		if (owner.resultListener != null)
		{
			String msg = "Image Shared Successfully to Facebook";
			boolean success = true;
			if (response != null && response.getError() != null && response.getError().getErrorMessage() != null)
			{
				success = false;
				msg = response.getError().getErrorMessage();
			}
			owner.resultListener.onResult(success, msg, owner.lastStatus);
		}
	}
}
