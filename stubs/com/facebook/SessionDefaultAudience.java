// Stand-in for the Facebook Android SDK 3.x SessionDefaultAudience: who sees what a session posts.
package com.facebook;

public enum SessionDefaultAudience {
	FRIENDS
}
