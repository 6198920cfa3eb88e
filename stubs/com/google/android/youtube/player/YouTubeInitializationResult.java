// Stand-in for the YouTube Android Player API's YouTubeInitializationResult
// (com.google.android.youtube.player): why a player could not be made. Here it is always that the
// YouTube player service is missing, which the user can't mend from the app (no dialog to fix it),
// so the code shows its own error toast.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public enum YouTubeInitializationResult {

	SERVICE_MISSING;

	public boolean isUserRecoverableError() {
		return false;
	}

	public Dialog getErrorDialog(Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("The YouTube player is not available on this device (" + name() + ").")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
