/*
 * Starts each request on a new thread of its own, handing RequestThread this runner, the URL,
 * parameters, method, callback and caller state.
 */
package com.renmetra.lib.facebook;

import android.os.Bundle;

public class RequestRunner
{
	FacebookSession	session;

	public RequestRunner(FacebookSession session)
	{
		this.session = session;
	}

	public void startRequest(String compleUrl, Bundle params, String requestMethod, RequestCallback callback, Object state)
	{
		new RequestThread(this, compleUrl, params, requestMethod, callback, state).start();
	}
}
