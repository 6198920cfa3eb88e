package com.renmetra.lib.uicontrols;

import android.view.MotionEvent;

/**
 * Recognises swipes, pinches and two-finger double taps from the touch events passed to onTouch,
 * with any number of fingers, and reports them to its listener.
 */
public class SimpleFingerGestures {

	/**
	 * Told of each finished gesture: how many fingers made it and how long it took, in
	 * milliseconds.
	 */
	public interface OnFingerGestureListener {
		boolean onSwipeUp(int fingers, long gestureDuration);

		boolean onSwipeDown(int fingers, long gestureDuration);

		boolean onSwipeLeft(int fingers, long gestureDuration);

		boolean onSwipeRight(int fingers, long gestureDuration);

		boolean onPinch(int fingers, long gestureDuration);

		boolean onUnpinch(int fingers, long gestureDuration);

		boolean onTwoFingerDoubleTap();
	}

	/** Travel, in pixels, below which a gesture is a tap. */
	private static final float MOVE_THRESHOLD = 100;
	/** Longest time, in milliseconds, from the end of one tap to the end of the next in a double tap. */
	private static final long DOUBLE_TAP_TIMEOUT = 500;
	private static final int MAX_POINTERS = 10;

	private OnFingerGestureListener listener;
	private final float[] startX = new float[MAX_POINTERS];
	private final float[] startY = new float[MAX_POINTERS];
	private final float[] lastX = new float[MAX_POINTERS];
	private final float[] lastY = new float[MAX_POINTERS];
	private final boolean[] tracked = new boolean[MAX_POINTERS];
	private int fingers;
	private long startTime;
	private long lastTwoFingerTapTime;

	public void setOnFingerGestureListener(OnFingerGestureListener listener) {
		this.listener = listener;
	}

	/**
	 * @return what the listener returned for a gesture this event completed, else false
	 */
	public boolean onTouch(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				for (int i = 0; i < MAX_POINTERS; i++) {
					tracked[i] = false;
				}
				fingers = 0;
				startTime = event.getEventTime();
				track(event, event.getActionIndex());
				return false;
			case MotionEvent.ACTION_POINTER_DOWN:
				track(event, event.getActionIndex());
				return false;
			case MotionEvent.ACTION_MOVE:
				for (int i = 0; i < event.getPointerCount(); i++) {
					int id = event.getPointerId(i);
					if (id < MAX_POINTERS && tracked[id]) {
						lastX[id] = event.getX(i);
						lastY[id] = event.getY(i);
					}
				}
				return false;
			case MotionEvent.ACTION_UP:
				int id = event.getPointerId(event.getActionIndex());
				if (id < MAX_POINTERS && tracked[id]) {
					lastX[id] = event.getX(event.getActionIndex());
					lastY[id] = event.getY(event.getActionIndex());
				}
				return finish(event.getEventTime() - startTime, event.getEventTime());
			default:
				return false;
		}
	}

	private void track(MotionEvent event, int index) {
		int id = event.getPointerId(index);
		if (id >= MAX_POINTERS) {
			return;
		}
		tracked[id] = true;
		startX[id] = lastX[id] = event.getX(index);
		startY[id] = lastY[id] = event.getY(index);
		fingers++;
	}

	private boolean finish(long duration, long time) {
		if (listener == null || fingers == 0) {
			return false;
		}
		float dx = 0, dy = 0;
		int first = -1, second = -1;
		for (int i = 0; i < MAX_POINTERS; i++) {
			if (tracked[i]) {
				dx += lastX[i] - startX[i];
				dy += lastY[i] - startY[i];
				if (first < 0) {
					first = i;
				} else if (second < 0) {
					second = i;
				}
			}
		}
		dx /= fingers;
		dy /= fingers;
		if (second >= 0) {
			float startSpread = distance(startX[first] - startX[second], startY[first] - startY[second]);
			float endSpread = distance(lastX[first] - lastX[second], lastY[first] - lastY[second]);
			float spreadChange = endSpread - startSpread;
			if (Math.abs(spreadChange) > MOVE_THRESHOLD && Math.abs(spreadChange) > distance(dx, dy)) {
				return spreadChange < 0 ? listener.onPinch(fingers, duration) : listener.onUnpinch(fingers, duration);
			}
		}
		if (distance(dx, dy) > MOVE_THRESHOLD) {
			if (Math.abs(dx) > Math.abs(dy)) {
				return dx > 0 ? listener.onSwipeRight(fingers, duration) : listener.onSwipeLeft(fingers, duration);
			}
			return dy > 0 ? listener.onSwipeDown(fingers, duration) : listener.onSwipeUp(fingers, duration);
		}
		if (fingers == 2) {
			if (time - lastTwoFingerTapTime <= DOUBLE_TAP_TIMEOUT) {
				lastTwoFingerTapTime = 0;
				return listener.onTwoFingerDoubleTap();
			}
			lastTwoFingerTapTime = time;
		}
		return false;
	}

	private static float distance(float dx, float dy) {
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
