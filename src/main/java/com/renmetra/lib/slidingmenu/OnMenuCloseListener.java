package com.renmetra.lib.slidingmenu;

/**
 * Closed listener that receives the event as {@link #onMenuClose()}.
 */
public interface OnMenuCloseListener extends OnClosedListener {
	public void onMenuClose();

	@Override
	public default void onMenuEvent() {
		onMenuClose();
	}
}
