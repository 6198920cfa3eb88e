/*
 * Closes the owner's progress dialog, then reports a status post to the owner's listener. An error
 * message, when present, replaces the success text.
 */
package com.renmetra.lib.facebook2;

import com.facebook.Request.Callback;
import com.facebook.Response;

class StatusPostCallback implements Callback
{

	final FacebookShareHelper	owner;

	StatusPostCallback(FacebookShareHelper owner)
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
			String msg = "Posted Successfully to Facebook";
			boolean success = true;
			if (response != null && response.getError() != null && response.getError().getErrorMessage() != null)
			{
				success = false;
				msg = response.getError().getErrorMessage();
				// An error message equal to "java.io.EOFException", in any letter case, is
				// reported as "Duplicate Status" instead.
				if (msg.equalsIgnoreCase("java.io.EOFException"))
				{
					msg = "Duplicate Status";
				}
			}
			owner.resultListener.onResult(success, msg, owner.lastStatus);
		}
	}
}
