// Stand-in for the Facebook Android SDK 3.x SessionState. On this machine a session goes from CREATED to
// CLOSED_LOGIN_FAILED only: nobody can sign in, so the OPENED states are never reached.
package com.facebook;

public enum SessionState {
	CREATED,
	CREATED_TOKEN_LOADED,
	OPENED,
	OPENED_TOKEN_UPDATED,
	CLOSED_LOGIN_FAILED;

	public boolean isOpened() {
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return this == CLOSED_LOGIN_FAILED;
	}
}
