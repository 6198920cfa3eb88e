package com.renmetra.lib.facebook;

/**
 * Interface Used for maintaining callbacks of like button/dialog operations.
 */

public interface CompletionListener {
	/**
	 * Implemented by LikeCompletionListener, which reports success to the connector's listener.
	 */
	public void onComplete();
}
