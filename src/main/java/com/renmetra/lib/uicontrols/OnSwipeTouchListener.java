package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.view.GestureDetector;

/**
 * Owns the gesture detector for an HBListView. SwipeGestureListener reads listview, listner and
 * listRowItemListner directly, so they stay package-visible.
 */
class OnSwipeTouchListener {

	private GestureDetector gestureDetector;

	private Context context;
	ISwipeListner listner;
	HBListView listview;
	ListRowItemSelectListner listRowItemListner;

	public OnSwipeTouchListener(Context context, HBListView listView) {
		this.context = context;
		this.listview = listView;
		gestureDetector = new GestureDetector(this.context,
				new SwipeGestureListener(this));
	}

	/**
	 * Gets the gesture detector.
	 * 
	 * @return the gesture detector
	 */
	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	/**
	 * Sets the listner.
	 * 
	 * @param listner
	 *            the new listner
	 */
	public void setListner(ISwipeListner listner) {
		this.listner = listner;
	}

	public void setSingleTapListner(ListRowItemSelectListner listner) {
		this.listRowItemListner = listner;
	}

}
