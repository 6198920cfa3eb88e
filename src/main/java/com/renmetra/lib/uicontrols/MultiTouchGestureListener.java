/*
 * Tracks up to two fingers by pointer id and compares each finger's start and last position to
 * tell taps from swipes when the last finger lifts. A long press is a delayed task started at the
 * first touch. It is cancelled by a second finger, by the first finger moving beyond the touch
 * slop, or by lifting. Taps are counted in tapCount and reported by a delayed task that each new
 * touch cancels, so taps join one series only while each comes within the double tap timeout of
 * the previous lift. Both tasks run on the main looper.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A touch listener that recognises one- and two-finger taps (single, double, triple), swipes in
 * four directions and a one-finger long press, and calls the matching method. Subclasses override
 * the gestures they act on; each method here does nothing. Taps are reported once no further tap
 * follows within the double tap time.
 */
public class MultiTouchGestureListener implements View.OnTouchListener {

	/**
	 * Only pointer ids 0 and 1 are recorded; higher ids are ignored.
	 */
	private static final int MAX_POINTERS = 2;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Four times the touch slop, set in the constructor.
	 */
	private final int swipeDistance;
	private final int tapSlop;
	private final long tapTimeout = ViewConfiguration.getDoubleTapTimeout();
	private final long longPressTimeout = ViewConfiguration.getLongPressTimeout();

	/**
	 * These arrays are indexed by pointer id, not by pointer index.
	 */
	private final float[] startX = new float[MAX_POINTERS];
	private final float[] startY = new float[MAX_POINTERS];
	private final float[] lastX = new float[MAX_POINTERS];
	private final float[] lastY = new float[MAX_POINTERS];
	/**
	 * Most fingers seen during the current gesture, 1 or 2.
	 */
	private int fingers;
	/**
	 * Set by the long press task, so the lift that ends a long press reports neither a tap nor a
	 * swipe.
	 */
	private boolean longPressed;
	private int tapCount;
	/**
	 * Finger count of the tap series being counted.
	 */
	private int tapFingers;

	private final Runnable longPress = new Runnable() {
		@Override
		public void run() {
			longPressed = true;
			// Clearing the count keeps taps made before the long press from joining later ones.
			tapCount = 0;
			onSingleFingerLongPress();
		}
	};

	private final Runnable reportTaps = new Runnable() {
		@Override
		public void run() {
			// The count is read and reset first, so the next tap starts a new series; four or more
			// taps are reported as a triple tap.
			int count = tapCount;
			tapCount = 0;
			if (tapFingers == 1) {
				if (count == 1) {
					onSingleFingerSingleTap();
				} else if (count == 2) {
					onSingleFingerDoubleTap();
				} else if (count >= 3) {
					onSingleFingerTripleTap();
				}
			} else if (tapFingers == 2) {
				if (count == 1) {
					onDoubleFingerSingleTap();
				} else if (count == 2) {
					onDoubleFingerDoubleTap();
				} else if (count >= 3) {
					onDoubleFingerTripleTap();
				}
			}
		}
	};

	public MultiTouchGestureListener(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		tapSlop = configuration.getScaledTouchSlop();
		// Example: a touch slop of 8 px gives a swipe distance of 32 px.
		swipeDistance = tapSlop * 4;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The action index and its pointer id only matter for DOWN, POINTER_DOWN and UP.
		int index = event.getActionIndex();
		int id = event.getPointerId(index);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				fingers = 1;
				longPressed = false;
				// A new touch cancels the pending tap report, so this touch can extend the tap
				// series.
				handler.removeCallbacks(reportTaps);
				startX[0] = lastX[0] = event.getX(index);
				startY[0] = lastY[0] = event.getY(index);
				handler.postDelayed(longPress, longPressTimeout);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				handler.removeCallbacks(longPress);
				// A pointer is recorded only while fewer than two are tracked and its id is 0 or
				// 1.
				if (fingers < MAX_POINTERS && id < MAX_POINTERS) {
					startX[id] = lastX[id] = event.getX(index);
					startY[id] = lastY[id] = event.getY(index);
				}
				// fingers never drops during a gesture, so lifting one of two fingers still ends
				// as a two-finger gesture.
				fingers = Math.max(fingers, Math.min(event.getPointerCount(), MAX_POINTERS));
				break;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++) {
					int pointer = event.getPointerId(i);
					if (pointer < MAX_POINTERS) {
						lastX[pointer] = event.getX(i);
						lastY[pointer] = event.getY(i);
					}
				}
				// Only the first finger's drift beyond the slop cancels the long press.
				if (Math.abs(lastX[0] - startX[0]) > tapSlop || Math.abs(lastY[0] - startY[0]) > tapSlop) {
					handler.removeCallbacks(longPress);
				}
				break;
			case MotionEvent.ACTION_UP:
				handler.removeCallbacks(longPress);
				if (id < MAX_POINTERS) {
					lastX[id] = event.getX(index);
					lastY[id] = event.getY(index);
				}
				if (!longPressed) {
					finishGesture();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				handler.removeCallbacks(longPress);
				// A cancel drops the tap series, and nothing is reported for this gesture.
				tapCount = 0;
				break;
			default:
				break;
		}
		return true;
	}

	private void finishGesture() {
		// Average movement of the tracked fingers; for example, two fingers moving 50 and 30 px
		// right give dx = 40.
		float dx = 0, dy = 0;
		for (int i = 0; i < fingers; i++) {
			dx += lastX[i] - startX[i];
			dy += lastY[i] - startY[i];
		}
		dx /= fingers;
		dy /= fingers;
		// Movement beyond the swipe distance on either axis makes a swipe; the larger axis gives
		// the direction, and a tie counts as vertical. Positive dx is right and positive dy is
		// down.
		if (Math.abs(dx) > swipeDistance || Math.abs(dy) > swipeDistance) {
			tapCount = 0;
			boolean horizontal = Math.abs(dx) > Math.abs(dy);
			if (fingers == 1) {
				if (horizontal) {
					if (dx > 0) {
						onSingleFingerSwipeRight();
					} else {
						onSingleFingerSwipeLeft();
					}
				} else if (dy > 0) {
					onSingleFingerSwipeDown();
				} else {
					onSingleFingerSwipeup();
				}
			} else {
				if (horizontal) {
					if (dx > 0) {
						onDoubleFingerSwipeRight();
					} else {
						onDoubleFingerSwipeLeft();
					}
				} else if (dy > 0) {
					onDoubleFingerSwipeDown();
				} else {
					onDoubleFingerSwipeUp();
				}
			}
			return;
		}
		// A tap with a different finger count from the series starts a new series.
		if (tapCount > 0 && tapFingers != fingers) {
			tapCount = 0;
		}
		tapFingers = fingers;
		tapCount++;
		// The report runs only if no new touch begins within the double tap timeout, because
		// ACTION_DOWN removes it.
		handler.postDelayed(reportTaps, tapTimeout);
	}

	/**
	 * These empty hooks are for subclasses; they are called from onTouch or from the tasks posted
	 * to the main looper.
	 */
	public void onSingleFingerSingleTap() {
	}

	public void onSingleFingerDoubleTap() {
	}

	public void onSingleFingerTripleTap() {
	}

	public void onSingleFingerLongPress() {
	}

	public void onSingleFingerSwipeup() {
	}

	public void onSingleFingerSwipeDown() {
	}

	public void onSingleFingerSwipeLeft() {
	}

	public void onSingleFingerSwipeRight() {
	}

	public void onDoubleFingerSingleTap() {
	}

	public void onDoubleFingerDoubleTap() {
	}

	public void onDoubleFingerTripleTap() {
	}

	public void onDoubleFingerSwipeUp() {
	}

	public void onDoubleFingerSwipeDown() {
	}

	public void onDoubleFingerSwipeLeft() {
	}

	public void onDoubleFingerSwipeRight() {
	}
}
