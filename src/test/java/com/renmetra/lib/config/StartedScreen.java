package com.renmetra.lib.config;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.uicontrols.ControlDetails;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Starts the bundled app (src/main/assets) and hands out the handlers of the screen it shows. */
final class StartedScreen {

	final HBBaseActivity activity;

	private StartedScreen(HBBaseActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	static StartedScreen start() throws Exception {
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName("com.renmetra.fragments.PreviewAppScreen");
		HBBaseActivity activity = (HBBaseActivity) Robolectric.buildActivity(launcher).setup().get();
		// The splash screen shows for a second before the start screen.
		idle();
		return new StartedScreen(activity);
	}

	ControlDetails handlers() {
		return activity.getTopScreen().getControlDetails();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
