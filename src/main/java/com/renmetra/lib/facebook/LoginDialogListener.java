/*
 * Handles the result of the login dialog opened by the connector's authorize. On completion it
 * saves the session and then runs the action in pendingAction. Cancel reports false with "Dialog
 * Cancelled", and the two error kinds report false with the error type or message.
 */
package com.renmetra.lib.facebook;

import android.os.Bundle;

/**
 * Login Dialog listener
 */
final class LoginDialogListener implements DialogListener {
	final FacebookConnector connector;

	LoginDialogListener(final FacebookConnector connector) {
		super();
		this.connector = connector;
	}

	@Override
	public void onCancel() {
		if (this.connector.listener != null) {
			this.connector.listener.onResult(false, "Dialog Cancelled",
					null, this.connector.requestCode);
		}
	}

	@Override
	public void onComplete(final Bundle bundle) {
		// Saving first means a connector built later loads this token through
		// SessionStorage.loadSession.
		SessionStorage.saveSession(
				this.connector.session, this.connector.activity);
		// Codes 0 to 4 run the post, photo upload, video upload, feed dialog or login-success
		// report; any other code, such as 7, does nothing further.
		switch (this.connector.pendingAction) {
		case 2: {
			this.connector.uploadVideo();
			break;
		}
		case 1: {
			this.connector.uploadPhoto();
			break;
		}
		case 0: {
			this.connector.postFeed();
			break;
		}
		case 3: {
			this.connector.showFeedDialog();
			break;
		}
		case 4: {
			if (this.connector.pendingAction != 4
					|| this.connector.listener == null) {
				break;
			}
			this.connector.listener.onResult(true,
					"Logged in successfully", null,
					this.connector.requestCode);
		}
		}
	}

	@Override
	public void onFacebookException(
			final FacebookException2 facebookexception) {
		if (this.connector.listener != null) {
			this.connector.listener.onResult(false,
					facebookexception.getErrorType(), null,
					this.connector.requestCode);
		}
	}

	@Override
	public void onError(final FacebookRequestException dialogerror) {
		if (this.connector.listener != null) {
			this.connector.listener.onResult(false,
					dialogerror.getMessage(), null,
					this.connector.requestCode);
		}
	}
}
