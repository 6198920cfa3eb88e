/*
 * On connection, ends the wait and, when a sign-in is pending, delivers the current person to the
 * owner. A suspended connection is ignored.
 */
package com.renmetra.lib.gplus;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

class PlusConnectionCallbacks implements ConnectionCallbacks
{

	final GooglePlusSignIn	owner;

	PlusConnectionCallbacks(GooglePlusSignIn owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		owner.awaitingConnection = false;

		if ("singin".equalsIgnoreCase(owner.pendingAction))
		{

			// The person is read from the activity's shared client, and a null person delivers
			// nothing.
			Person me = Plus.PeopleApi.getCurrentPerson(owner.activity.getConnectClient());
			if (me != null)
			{
				owner.deliverPerson(me.toString());
			}

		}
	}

	@Override
	public void onConnectionSuspended(int arg0)
	{

	}
}
