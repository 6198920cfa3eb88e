// Stand-in for the Facebook Android SDK 3.x AppEventsLogger: app events go nowhere (no Facebook service here).
package com.facebook;

import android.content.Context;

public class AppEventsLogger {
	private AppEventsLogger() {
	}

	/**
	 * Nothing is sent: there is no Facebook service to report the activation to.
	 */
	public static void activateApp(Context context) {
	}
}
