package com.renmetra.lib.slidingmenu;

/**
 * Called by {@link SlidingMenu} once the open menu has finished closing and the content shows
 * again.
 */
public interface OnClosedListener {
	public void onMenuEvent();
}
