package com.renmetra.lib.horizontallistview.widget;

/**
 * Told when a horizontal list scrolls, and when its scroll state changes.
 */
public interface OnScrollListener {

	/** The list is not scrolling. */
	int SCROLL_STATE_IDLE = 0;
	/** The user is dragging the list with a finger on the screen. */
	int SCROLL_STATE_TOUCH_SCROLL = 1;
	/** The list keeps moving after the finger left the screen. */
	int SCROLL_STATE_FLING = 2;

	void onScrollStateChanged(AbsHListView view, int scrollState);

	/**
	 * Called after every layout and scroll step with the first visible position, the number of
	 * visible items and the number of items in the adapter.
	 */
	void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
