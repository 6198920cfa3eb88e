/*
 * Reports the result of a web dialog to the owner's listener with the last status, unless the user
 * cancelled.
 */
package com.renmetra.lib.facebook2;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog.OnCompleteListener;

class WebDialogCompleteListener implements OnCompleteListener
{

	final FacebookShareHelper	owner;

	WebDialogCompleteListener(FacebookShareHelper owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onComplete(Bundle bundle, FacebookException error)
	{
		// A cancel exception counts as cancelled, and so does a finish with no error and no
		// returned values. Cancelled results are not reported at all.
		boolean cancelled = false;
		if ((error != null) && (error instanceof FacebookOperationCanceledException))
		{
			cancelled = true;
		}
		else if (error == null && (bundle == null || bundle.isEmpty()))
		{
			cancelled = true;
		}
		if (owner.resultListener != null && !cancelled)
		{
			boolean success = true;
			String msg = "Status Updated Successfully";
			// An error that has a message is reported as a failure with that message.
			if (error != null && error.getMessage() != null)
			{
				success = false;
				msg = error.getMessage();
			}
			owner.resultListener.onResult(success, msg, owner.lastStatus);
		}
	}
}
