/*
 * Closes the owner's progress dialog, then reports an image share to the owner's result listener.
 * The share counts as successful unless the response carries an error with a message, which is
 * then reported with the owner's last status.
 */
package com.renmetra.lib.facebook2;

import com.facebook.Request.Callback;
import com.facebook.Response;

class ImageShareCallback implements Callback
{

	final FacebookShareHelper	owner;

	ImageShareCallback(FacebookShareHelper owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onCompleted(Response response)
	{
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
