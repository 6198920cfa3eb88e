package com.renmetra.lib.slidingmenu;

/**
 * A menu event callback that can be set both as the opened and as the closed listener of a
 * {@link SlidingMenu}.
 */
public interface MenuEventListener extends OnOpenedListener, OnClosedListener {
	@Override
	public void onMenuEvent();
}
