package com.renmetra.lib.facebook;

import java.util.ArrayList;

/**
 * Receives the outcome of a FacebookConnector action: whether it succeeded, the message or raw response, the parsed
 * results (may be null) and the request code the action was started with.
 */
public interface ResultListener {
	void onResult(boolean success, String message, ArrayList<Object> results, int requestCode);
}
