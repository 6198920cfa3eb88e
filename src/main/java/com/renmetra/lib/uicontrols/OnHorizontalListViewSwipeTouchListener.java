/*
 * Owns the GestureDetector for an HBHorizontalListView and wires it to a
 * HorizontalGestureListener, which reads this object's listview and listRowItemListner when a tap
 * arrives. Taps are reported only when the view's touch events are fed to the detector returned by
 * getGestureDetector().
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.view.GestureDetector;

class OnHorizontalListViewSwipeTouchListener {

	private GestureDetector gestureDetector;

	private Context context;

	HBHorizontalListView listview;
	ListRowItemSelectListner listRowItemListner;

	public OnHorizontalListViewSwipeTouchListener(Context context,
			HBHorizontalListView listView) {
		this.context = context;
		this.listview = listView;
		gestureDetector = new GestureDetector(this.context,
				new HorizontalGestureListener(this));
	}

	public GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	/**
	 * Sets the single tap listner.
	 * 
	 * @param listner
	 *            the new listner
	 */

	public void setSingleTapListner(ListRowItemSelectListner listner) {
		this.listRowItemListner = listner;
	}

}
