// Stand-in for the Facebook Android SDK 3.x SessionLoginBehavior: how a session asks the user to sign in.
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK
}
