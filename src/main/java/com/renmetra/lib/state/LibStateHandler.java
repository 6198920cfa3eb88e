package com.renmetra.lib.state;

/**
 * A control's own back-press state (an open picker, an expanded view, ...). The screen asks each
 * handler in turn whether it has something to undo, and lets the first one that does process the
 * back press instead of leaving the screen.
 */
public interface LibStateHandler {

	/** True when this handler has state that a back press should undo. */
	boolean needsProcessing();

	/** Undoes that state. */
	void process();
}
