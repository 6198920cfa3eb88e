/*
 * Robolectric tests that drive the controls of the ev_events screen directly or with synthetic
 * touch events, then check the session value or label that each event's action writes. After each
 * input, AppRunner.idle() runs the queued work so that the action has finished before the
 * assertion. Gestures are built from MotionEvent sequences that share one down time; twoFingers
 * makes the events for a second pointer.
 */
package com.renmetra.lib.config.events;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Long press, editing end, check change, seek and rating change and finger gestures run their actions (ev_events). */
@RunWith(RobolectricTestRunner.class)
public class ControlEventsTest {

	@Test
	public void longPressEditingEndAndValueChangesRunTheirActions() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_events");

		app.view("btn_ev_long").performLongClick();
		AppRunner.idle();
		assertEquals("long press", session(app, "ev_event"));

		EditText edit = app.view("txt_ev_edit");
		// The editing-end event is raised by moving focus away, so the field takes focus, gets its
		// text and then loses focus to txt_ev_other.
		edit.requestFocus();
		edit.setText("final");
		app.view("txt_ev_other").requestFocus();
		AppRunner.idle();
		assertEquals("final", session(app, "ev_edited"));

		app.click("tgl_ev");
		assertEquals("1", session(app, "ev_toggled"));

		// Setting progress from code still notifies the seek bar's listener, and the label is
		// expected to show 40.
		app.<SeekBar>view("seek_ev").setProgress(40);
		AppRunner.idle();
		assertEquals("40", text(app, "lbl_ev_seek"));

		app.<RatingBar>view("rate_ev").setRating(3);
		AppRunner.idle();
		// The rating is a float, so 3 is expected to be shown as 3.0.
		assertEquals("3.0", text(app, "lbl_ev_rate"));
	}

	@Test
	public void fingerGesturesAndSwipesOnPanelsRunTheirActions() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_events");
		View panel = app.view("pnl_ev_gesture");

		// A one-finger drag at y 50 from x 300 to x 50 in 150 ms, 250 pixels leftwards, which is
		// expected to count as a swipe left.
		long t = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 50, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 50, 0));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 50, 0));
		AppRunner.idle();
		assertEquals("swipe left", session(app, "ev_gesture"));

		// A new time base, so the two-finger sequence is not read as part of the earlier swipe.
		t = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		panel.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN));
		panel.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP));
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 50, 0));
		AppRunner.idle();
		assertEquals("two finger tap", session(app, "ev_gesture"));

		// A drag from x 20 to x 400 at a fixed y, which is expected to count as a swipe to the
		// right.
		AppRunner.swipe(app.view("pnl_ev_swipe"), 20, 50, 400, 50);
		assertEquals("to the right", session(app, "ev_swiped"));
	}

	/** A second finger going down or up beside the first (index 1). */
	private static MotionEvent twoFingers(long downTime, int action) {
		// Pointer 0 sits at x 100 and pointer 1 at x 200, both at y 50, and both are marked as
		// fingers.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 100 + 100 * i;
			coords[i].y = 50;
		}
		// OR-ing in 1 shifted by ACTION_POINTER_INDEX_SHIFT puts pointer index 1 into the action,
		// so the down or up belongs to the second finger; the event time is 30 ms after the down.
		return MotionEvent.obtain(downTime, downTime + 30, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
	}

	private static String session(AppRunner app, String key) {
		return app.screen().getParametersHandler().lookupParameter(key, "1");
	}

	private static String text(AppRunner app, String id) {
		return app.<TextView>view(id).getText().toString();
	}
}
