/*
 * Turns the result of a dialog shown by the connector, either the feed or the app request dialog,
 * into one listener.onResult call with the connector's requestCode. Cancel and both error kinds
 * report false with a message, and completion inspects the returned bundle. When the connector has
 * no listener, every callback reports nothing.
 */
package com.renmetra.lib.facebook;

import android.os.Bundle;

import com.renmetra.lib.config.logging.Logger;

/**
 * Feed Dialog Listener
 */
public class FeedDialogListener extends DialogListenerAdapter {

	final FacebookConnector connector;

	public FeedDialogListener(final FacebookConnector connector) {
		super();
		this.connector = connector;
	}

	@Override
	public void onCancel() {
		super.onCancel();
		if (this.connector.listener != null) {
			this.connector.listener.onResult(false,
					"Dialog cancelled by user", null,
					this.connector.requestCode);
		}
	}

	@Override
	public void onComplete(final Bundle bundle) {
		// If the bundle is null or empty, nothing was posted. An error_code or error_msg key is
		// logged and reported as false with an empty message. Otherwise the bundle's toString text
		// is reported as true.
		boolean status = true;
		String message = "";
		if (bundle == null || bundle.isEmpty()) {
			status = false;
			message = "Not posted to Facebook";
		} else if (bundle.containsKey("error_code")
				|| bundle.containsKey("error_msg")) {
			Logger.debug("error", bundle.getString("error_code") + " "
					+ bundle.getString("error_msg"));
			status = false;
		} else {
			message = bundle.toString();
		}
		if (this.connector.listener != null) {
			this.connector.listener.onResult(status, message, null,
					this.connector.requestCode);
		}
	}

	@Override
	public void onFacebookException(final FacebookException2 facebookexception) {
		super.onFacebookException(facebookexception);
		if (this.connector.listener != null) {
			// The message is "ERROR:" followed by the code, a space and the exception message, for
			// example "ERROR:100 ...".
			this.connector.listener.onResult(false,
					"ERROR:" + facebookexception.getErrorCode() + " "
							+ facebookexception.getMessage(), null,
					this.connector.requestCode);
		}
	}

	@Override
	public void onError(final FacebookRequestException dialogerror) {
		super.onError(dialogerror);
		if (this.connector.listener != null) {
			this.connector.listener.onResult(false, "ERROR:"
					+ dialogerror.getErrorCode() + " " + dialogerror.getErrorDetail(), null,
					this.connector.requestCode);
		}
	}
}
