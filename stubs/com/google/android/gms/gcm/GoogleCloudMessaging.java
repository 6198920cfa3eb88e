// Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms.gcm): push
// registration. Push is not to be had here (there is no GCM service on this machine), so
// register() fails the way the real one does when the service can't be reached: an IOException
// whose message is "SERVICE_NOT_AVAILABLE". GCMUtils hands that message to the code's error
// callback (ON_GCM_REGISTRED_ERROR).
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

	private static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	private static GoogleCloudMessaging instance;

	private GoogleCloudMessaging() {
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	/** Blocking; call it off the main thread. Always fails here: no push service. */
	public String register(String... senderIds) throws IOException {
		throw new IOException(ERROR_SERVICE_NOT_AVAILABLE);
	}
}
