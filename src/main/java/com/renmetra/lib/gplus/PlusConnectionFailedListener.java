/*
 * For a failed connection, starts Google's resolution screen with request code 0, but only when a
 * sign-in is waiting and the failure can be resolved.
 */
package com.renmetra.lib.gplus;

import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;

class PlusConnectionFailedListener implements OnConnectionFailedListener
{

	final GooglePlusSignIn	owner;

	PlusConnectionFailedListener(GooglePlusSignIn owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{

		// Only one resolution runs at a time, and failures that arrive during one are ignored.
		if (!owner.resolving)
		{
			if (owner.awaitingConnection && result.hasResolution())
			{
				try
				{
					result.startResolutionForResult(owner.activity, 0);
					owner.resolving = true;
				}
				catch (IntentSender.SendIntentException e)
				{
					// If the resolution intent cannot be sent, the flag is cleared and a new
					// connect is tried.
					owner.resolving = false;
					owner.apiClient.connect();
				}
			}
		}
	}
}
