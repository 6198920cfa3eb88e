package com.renmetra.lib.uicontrols;

/**
 * Told of a horizontal swipe over a list: where it started, and the row position and id there.
 */
public interface ISwipeListner {
	void onSwipeRight(float x, float y, int position, long rowId);

	void onSwipeLeft(float x, float y, int position, long rowId);
}
