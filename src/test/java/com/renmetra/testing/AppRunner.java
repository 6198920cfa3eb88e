package com.renmetra.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.fragments.ScreenFragment;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Starts the bundled app (src/main/assets) the way the launcher does and drives it: shows a screen
 * by name through the engine's REDIRECT action, finds a control's view by its id name, clicks it.
 */
public final class AppRunner {

	private final HBBaseActivity activity;

	private AppRunner(HBBaseActivity activity) {
		this.activity = activity;
	}

	/** Starts PreviewAppScreen and idles past the splash screen to the start screen. */
	@SuppressWarnings("unchecked")
	public static AppRunner start() throws Exception {
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName("com.renmetra.fragments.PreviewAppScreen");
		HBBaseActivity activity = (HBBaseActivity) Robolectric.buildActivity(launcher).setup().get();
		// The splash screen shows for a second before the start screen.
		idle(3);
		return new AppRunner(activity);
	}

	/** Runs the looper's due tasks, and then the tasks of the next given seconds. */
	public static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idle() {
		idle(1);
	}

	/** Shows the screen with this layout name: the top screen runs a REDIRECT action to it. */
	public AppRunner showScreen(String screenName) {
		LinkedHashMap<String, Object> target = new LinkedHashMap<String, Object>();
		target.put("source_value", screenName);
		LinkedHashMap<String, Object> parameter = new LinkedHashMap<String, Object>();
		parameter.put("animation_on_screen", target);
		LinkedHashMap<String, Object> redirect = new LinkedHashMap<String, Object>();
		redirect.put("action_type", "REDIRECT");
		redirect.put("parameter", parameter);
		ArrayList<LinkedHashMap<String, Object>> actions = new ArrayList<LinkedHashMap<String, Object>>();
		actions.add(redirect);
		LinkedHashMap<String, Object> oneCase = new LinkedHashMap<String, Object>();
		oneCase.put("actions", actions);
		ArrayList<LinkedHashMap<String, Object>> cases = new ArrayList<LinkedHashMap<String, Object>>();
		cases.add(oneCase);
		screen().getActionHandler().runActions(null, cases, null, EventType.CLICK);
		idle();
		return this;
	}

	public HBBaseActivity activity() {
		return activity;
	}

	public ScreenFragment topScreen() {
		return activity.getTopScreen();
	}

	/** The handlers (actions, sessions, conditions, ...) of the top screen. */
	public ControlDetails screen() {
		return topScreen().getControlDetails();
	}

	/** The top screen's control with this id name, or null. */
	public ControlWidget widget(String idName) {
		return topScreen().getControlWidgets().get(idName);
	}

	/** The view of the control with this id name (the top screen's first, then the whole window). */
	@SuppressWarnings("unchecked")
	public <T extends View> T view(String idName) {
		int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
		View view = null;
		if (id != 0 && topScreen() != null && topScreen().getView() != null) {
			view = topScreen().getView().findViewById(id);
		}
		if (view == null && id != 0) {
			view = activity.findViewById(id);
		}
		return (T) view;
	}

	/** Drags one finger across the view from (fromX, fromY) to (toX, toY) in ten steps, then idles. */
	public static void swipe(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, toX, toY, 0));
		idle();
	}

	/** Clicks the control with this id name and idles. */
	public AppRunner click(String idName) {
		View view = view(idName);
		if (view == null) {
			throw new AssertionError("no control " + idName + " on " + topScreen().getLayoutName());
		}
		view.performClick();
		idle();
		return this;
	}
}
