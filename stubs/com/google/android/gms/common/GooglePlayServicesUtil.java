// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common).
// It reports the services as available (SUCCESS): the code's paths only run the other stand-ins
// when it does. HBMapView creates its map only then (else it shows a toast and no map, so none of
// its marker handling runs), ActionHelper.registerForPush reaches GCMUtils only then (else the
// registration error event never fires), and HBBaseActivity.checkPlayServices shows an error
// dialog or finishes the activity on every resume when GCM is configured. The services that are
// not to be had here answer for themselves: Plus sign-in fails to connect, GCM registration fails
// with SERVICE_NOT_AVAILABLE, ads load nothing.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/**
	 * No status can be mended by the user here: there is no services package to install or update.
	 */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}

	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services are not available (status " + errorCode + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
