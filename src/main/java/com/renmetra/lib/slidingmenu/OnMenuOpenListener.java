package com.renmetra.lib.slidingmenu;

/**
 * Opened listener that receives the event as {@link #onMenuOpen()}.
 */
public interface OnMenuOpenListener extends OnOpenedListener {
	public void onMenuOpen();

	@Override
	public default void onMenuEvent() {
		onMenuOpen();
	}
}
