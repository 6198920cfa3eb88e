package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touch events a layout passes in into swipes in four directions and single taps.
 * Direction codes: 1 down to up, 2 up to down, 3 right to left, 4 left to right.
 */
public class ViewSwipeGesture {

	public static final int SWIPE_UP = 1;
	public static final int SWIPE_DOWN = 2;
	public static final int SWIPE_LEFT = 3;
	public static final int SWIPE_RIGHT = 4;

	/** Shortest travel and slowest speed, in pixels and pixels a second, that count as a swipe. */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;

	/**
	 * Told of each swipe with its direction code.
	 */
	public interface SimpleGestureListener {
		void onSwipe(int direction);
	}

	private final SimpleGestureListener listener;
	private final View view;
	private final GestureDetector detector;
	private HBRelativeLayout.ISingleTapListner singleTapListner;

	public ViewSwipeGesture(Context context, SimpleGestureListener listener, View view) {
		this.listener = listener;
		this.view = view;
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (singleTapListner != null) {
					singleTapListner.onSingleTap(ViewSwipeGesture.this.view);
					return true;
				}
				return false;
			}

			@Override
			public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
				if (start == null || end == null) {
					return false;
				}
				float dx = end.getX() - start.getX();
				float dy = end.getY() - start.getY();
				int direction = 0;
				if (Math.abs(dx) > Math.abs(dy)) {
					if (Math.abs(dx) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
						direction = dx > 0 ? SWIPE_RIGHT : SWIPE_LEFT;
					}
				} else if (Math.abs(dy) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {
					direction = dy > 0 ? SWIPE_DOWN : SWIPE_UP;
				}
				if (direction == 0) {
					return false;
				}
				ViewSwipeGesture.this.listener.onSwipe(direction);
				return true;
			}
		});
	}

	/**
	 * @return true when the event completed a swipe or a tap
	 */
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	public void setSingleTapListner(HBRelativeLayout.ISingleTapListner singleTapListner) {
		this.singleTapListner = singleTapListner;
	}
}
