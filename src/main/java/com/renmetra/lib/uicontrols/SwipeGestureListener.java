/*
 * Turns touch gestures on an HBListView into swipe and row-tap callbacks. OnSwipeTouchListener
 * builds a GestureDetector around this listener and holds the list view, swipe listener and row
 * listener that are read at event time. A qualifying horizontal fling reports left or right with
 * the start point's position and row id. A single tap reports the row under the finger.
 */
package com.renmetra.lib.uicontrols;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that reports left and right swipes and single taps on list rows.
 */
final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;
	final OnSwipeTouchListener owner;

	SwipeGestureListener(OnSwipeTouchListener owner) {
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
				if (owner.listview.isSwipeEnable()) {

					float diffY = event2.getY() - event1.getY();
					float diffX = event2.getX() - event1.getX();
					if (Math.abs(diffX) > Math.abs(diffY)) {
						// Both limits must be exceeded, distance in pixels and velocity in pixels
						// per second. For example, a drag from x=50 to x=220 with 30 pixels of
						// vertical drift at 400 px/s passes, and because diffX is 170 and positive
						// it counts as a right swipe.
						if (Math.abs(diffX) > SWIPE_THRESHOLD
								&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
							if (diffX > 0) {
								// Position and row id come from the first event, the row where the
								// swipe began, not where it ended.
								this.owner.listner.onSwipeRight(event1.getX(),
										event1.getY(),
										this.owner.listview
												.pointToPosition((int) event1
														.getX(),
														(int) event1.getY()),
										this.owner.listview.pointToRowId(
												(int) event1.getX(),
												(int) event1.getY()));
							} else {
								this.owner.listner.onSwipeLeft(event1.getX(),
										event1.getY(),
										this.owner.listview
												.pointToPosition((int) event1
														.getX(),
														(int) event1.getY()),
										this.owner.listview.pointToRowId(
												(int) event1.getX(),
												(int) event1.getY()));
							}
						}
					}
				}
			}
		} catch (Exception exception) {
			// Any exception thrown while measuring or reporting the swipe is printed here, and the
			// fling still returns false.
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
		if (owner.listRowItemListner != null && owner.listview != null) {
			int position = owner.listview.pointToPosition((int) e.getX(), (int) e.getY());
			owner.listRowItemListner.onListRowSelect(owner.listview.getChildAtForSelectedRow(position),
					position, e.getX(), e.getY());
		}
		return super.onSingleTapUp(e);
	}

}
