/*
 * Closes the owner's progress dialog, then reports a video share to the owner's listener. An error
 * with a message turns the report into a failure carrying that message.
 */
package com.renmetra.lib.facebook2;

import com.facebook.Request.Callback;
import com.facebook.Response;

class VideoShareCallback implements Callback
{

	final FacebookShareHelper	owner;

	VideoShareCallback(FacebookShareHelper owner)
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
			String msg = "Video Shared Successfully to Facebook";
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
