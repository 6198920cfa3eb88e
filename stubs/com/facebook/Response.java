// Stand-in for the Facebook Android SDK 3.x Response: the outcome of a Graph request. On this machine every request
// fails (no session can be opened), so a Response carries an error and no Graph object.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final FacebookRequestException error;

	Response(FacebookRequestException error) {
		this.error = error;
	}

	public FacebookRequestException getError() {
		return error;
	}

	public GraphObject getGraphObject() {
		return null;
	}
}
