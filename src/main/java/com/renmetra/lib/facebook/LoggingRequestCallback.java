package com.renmetra.lib.facebook;

import com.renmetra.lib.config.logging.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Supplies logging for the three error cases; onSuccess is left to subclasses.
 */
public abstract class LoggingRequestCallback implements RequestCallback {

	/**
	 * {@inheritDoc}
	 * <p>
	 * This implementation logs the error with tag "Facebook".
	 * </p>
	 */
	@Override
	public void onError(final FileNotFoundException ex, final Object o) {
		Logger.error("Facebook", ex.getMessage());
		ex.printStackTrace();
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * This implementation logs the error with tag "Facebook".
	 * </p>
	 */
	@Override
	public void onError(final IOException ex, final Object o) {
		Logger.error("Facebook", ex.getMessage());
		ex.printStackTrace();
	}

	@Override
	public void onError(MalformedURLException ex, Object o) {
		Logger.error("Facebook", ex.getMessage());
		ex.printStackTrace();
	}
}
