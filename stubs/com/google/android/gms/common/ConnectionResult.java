// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common): the outcome
// of a GoogleApiClient connection or of the services check. Nothing here offers a resolution (no
// account picker, no services update), so hasResolution() is false and startResolutionForResult
// reports that it could not start one.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

	public static final int SUCCESS = 0;

	private final int statusCode;

	public ConnectionResult(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		throw new IntentSender.SendIntentException("No resolution for status " + statusCode);
	}

	@Override
	public String toString() {
		return "ConnectionResult{statusCode=" + statusCode + "}";
	}
}
