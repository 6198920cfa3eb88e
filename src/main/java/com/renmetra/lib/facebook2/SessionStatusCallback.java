/*
 * Turns session state changes into work for the owner. An opened session dispatches the pending
 * action. An updated token either dispatches it or, when the pending action code is 4, fetches the
 * user's email.
 */
package com.renmetra.lib.facebook2;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

class SessionStatusCallback implements StatusCallback
{

	final FacebookShareHelper	owner;

	SessionStatusCallback(FacebookShareHelper owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void call(final Session session, final SessionState state, final Exception exception)
	{
		if (state == SessionState.OPENED)
		{
			owner.dispatchAction();
		}
		else if (owner.pendingAction != 4 && Session.getActiveSession().isOpened() && state == SessionState.OPENED_TOKEN_UPDATED)
		{
			owner.dispatchAction();
		}
		else if (state == SessionState.OPENED_TOKEN_UPDATED && owner.pendingAction == 4)
		{
			owner.fetchUserEmail();
		}
	}
}
