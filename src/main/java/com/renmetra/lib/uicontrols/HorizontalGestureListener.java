/*
 * Turns touch gestures on an HBHorizontalListView into row-selection callbacks. The owning
 * OnHorizontalListViewSwipeTouchListener builds a GestureDetector around this listener and holds
 * the list view and row listener that it reads. A single tap is mapped to a row position and that
 * row's view, then reported to the owner's row listener. Flings return false without reporting
 * anything.
 */
package com.renmetra.lib.uicontrols;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture listener for a horizontal list view; reports single taps on rows.
 */
final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {

	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;
	/**
	 * The list view and row listener are read from the owner at each gesture, so a row listener
	 * set after construction is used on the next tap.
	 */
	final OnHorizontalListViewSwipeTouchListener owner;

	HorizontalGestureListener(OnHorizontalListViewSwipeTouchListener owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view
	 * .MotionEvent)
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true marks the down event as handled, so a touch handler that returns the
		// detector's result keeps getting the later events that a tap or fling needs.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onFling(android.
	 * view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		try {
			if (owner.listview != null) {

				float diffY = event2.getY() - event1.getY();
				float diffX = event2.getX() - event1.getX();
				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (Math.abs(diffX) > SWIPE_THRESHOLD
							&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
						// horizontal swipes are not handled
					}

				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onSingleTapUp(android
	 * .view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (this.owner.listRowItemListner != null) {
			if (this.owner.listview != null) {
				// The tap's float coordinates are truncated to whole pixels, and the resulting
				// position both picks the row view and is passed on with the exact coordinates.
				int position = this.owner.listview.pointToPosition(
						(int) e.getX(), (int) e.getY());
				View childView = this.owner.listview
						.getChildAtForSelectedRow(position);

				this.owner.listRowItemListner.onListRowSelect(childView,
						position, e.getX(), e.getY());
			}

		}
		return super.onSingleTapUp(e);
	}

}
