/*
 * When the Like dialog completes, reports success with an empty message and no list under the
 * connector's requestCode, but only if a listener is set.
 */
package com.renmetra.lib.facebook;

/**
 * Like button completion listener
 */
class LikeCompletionListener implements CompletionListener {
	final FacebookConnector connector;

	LikeCompletionListener(final FacebookConnector connector) {
		super();
		this.connector = connector;
	}

	@Override
	public void onComplete() {
		if (this.connector.listener != null) {
			this.connector.listener.onResult(true, "", null,
					this.connector.requestCode);
		}
	}
}
