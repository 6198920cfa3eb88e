package com.renmetra.lib.slidingmenu;

/**
 * Listener for both the opened and the closed event; it reads the new state from the menu
 * ({@link SlidingMenu#isOpened()}, {@link SlidingMenu#isClosed()}) in {@link #onStateChanged()}.
 */
public interface MenuStateListener extends MenuEventListener {
	public void onStateChanged();

	@Override
	public default void onMenuEvent() {
		onStateChanged();
	}
}
