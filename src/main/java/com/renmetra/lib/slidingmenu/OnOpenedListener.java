package com.renmetra.lib.slidingmenu;

/**
 * Called by {@link SlidingMenu} once a menu (left or right) has finished opening.
 */
public interface OnOpenedListener {
	public void onMenuEvent();
}
