package com.renmetra.lib.facebook;

import com.facebook.Request.Callback;
import com.facebook.Response;

/**
 * Ends the activity with the outcome of a status update request: its error message, or success.
 */
class StatusUpdateCallback implements Callback
{

	final HBFacebookActivity	owner;

	StatusUpdateCallback(HBFacebookActivity owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onCompleted(Response response)
	{
		if (response != null && response.getError() != null)
		{
			owner.finishWithResult(false, response.getError().getErrorMessage());
		}
		else
		{
			owner.finishWithResult(true, "Status Updated Successfully!");
		}
	}
}
