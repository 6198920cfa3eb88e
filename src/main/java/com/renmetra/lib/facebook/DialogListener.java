package com.renmetra.lib.facebook;

import android.os.Bundle;

/**
 * Callbacks of a Facebook web dialog (login or any other dialog action shown by FacebookSession).
 */
public interface DialogListener {
	/**
	 * The dialog ended on its redirect; values holds the parameters the redirect carried.
	 */
	void onComplete(Bundle values);

	/**
	 * Facebook answered with an error.
	 */
	void onFacebookException(FacebookException2 facebookexception);

	/**
	 * The dialog page could not be loaded.
	 */
	void onError(FacebookRequestException dialogerror);

	void onCancel();
}
