/*
 * Carries sign-in on after the resolution screen, started with request code 0, returns.
 */
package com.renmetra.lib.gplus;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.renmetra.lib.contacts.ActivityResultListener;

class PlusActivityResultListener implements ActivityResultListener
{

	final GooglePlusSignIn	owner;

	PlusActivityResultListener(GooglePlusSignIn owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		if (requestCode == 0)
		{
			// A result other than OK clears awaitingConnection, so later failures are not resolved
			// again, but a reconnect is still tried.
			if (resultCode != Activity.RESULT_OK)
			{
				owner.awaitingConnection = false;
			}
			owner.resolving = false;
			// A disconnected client reconnects and the connection callbacks take over. An already
			// connected one delivers the person directly when a sign-in is pending.
			if (!owner.apiClient.isConnected())
			{
				owner.apiClient.reconnect();
			}
			else if ("singin".equalsIgnoreCase(owner.pendingAction))
			{
				Person me = Plus.PeopleApi.getCurrentPerson(owner.activity.getConnectClient());
				if (me != null)
				{
					owner.deliverPerson(me.toString());
				}
			}
		}
	}
}
