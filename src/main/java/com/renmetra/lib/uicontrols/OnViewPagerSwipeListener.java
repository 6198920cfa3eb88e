package com.renmetra.lib.uicontrols;

/**
 * Told when a swipe has moved the pager to the page at position.
 */
public interface OnViewPagerSwipeListener {
	void onViewPagerSwipe(int position);
}
