package com.renmetra.lib.facebook;

import com.facebook.Request.Callback;
import com.facebook.Response;

/**
 * Shows the success message only when the response holds no error.
 */
class PhotoUploadCallback implements Callback
{

	final HBFacebookActivity	owner;

	PhotoUploadCallback(HBFacebookActivity owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onCompleted(Response response)
	{
		if (response.getError() != null)
		{
			owner.showMessage("Image could not be shared.");
			return;
		}
		owner.showMessage("Image Shared Successfully!");
	}
}
