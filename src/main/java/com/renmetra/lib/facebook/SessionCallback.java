/*
 * Forwards each status change of a Facebook SDK session to the owning activity's onSessionState,
 * passing session, state and exception unchanged.
 */
package com.renmetra.lib.facebook;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

/**
 * Hands every session state change to the activity.
 */
class SessionCallback implements StatusCallback
{

	final HBFacebookActivity	owner;

	SessionCallback(HBFacebookActivity owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception)
	{
		owner.onSessionState(session, state, exception);
	}
}
