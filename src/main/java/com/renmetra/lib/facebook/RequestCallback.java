/*
 * Callbacks for one Graph request: a response string on success, or one of three I/O exception
 * kinds, each passed with the caller's state object.
 */
package com.renmetra.lib.facebook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public interface RequestCallback {
	void onError(FileNotFoundException filenotfoundexception, Object o);

	void onError(IOException ioexception, Object o);

	void onSuccess(String s, Object o);

	void onError(MalformedURLException malformedurlexception, Object o);
}
