package com.renmetra.lib.facebook;

import com.facebook.Request.Callback;
import com.facebook.Response;

/**
 * Shows the success message whatever the response holds.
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
		owner.showMessage("Image Shared Successfully!");
	}
}
