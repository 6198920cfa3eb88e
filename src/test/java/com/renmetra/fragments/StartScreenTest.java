package com.renmetra.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.renmetra.lib.slidingmenu.SlidingFragmentActivity;
import com.renmetra.lib.slidingmenu.SlidingMenu;
import com.teldavo.R;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheStartScreenAndItsSideMenuOpensAndCloses() {
		SlidingFragmentActivity activity = Robolectric.buildActivity(startActivityClass()).setup().get();
		idle(3);

		TextView welcome = activity.findViewById(R.id.lbl_welcome);
		assertNotNull("start screen label", welcome);
		assertEquals("Welcome to Teldavo", welcome.getText().toString());
		TextView menuButton = activity.findViewById(R.id.btn_menu);
		assertEquals("Menu", menuButton.getText().toString());

		SlidingMenu menu = activity.getSlidingMenu();
		assertFalse(menu.isMenuShowing());
		menuButton.performClick();
		idle(1);
		assertTrue(menu.isOpened());
		TextView menuTitle = activity.findViewById(R.id.lbl_menu_title);
		assertEquals("Side menu", menuTitle.getText().toString());

		activity.findViewById(R.id.btn_menu_close).performClick();
		idle(1);
		assertTrue(menu.isClosed());
	}

	/**
	 * PreviewAppScreen, looked up by name so that this class compiles while the activity is still
	 * out of the build; the test is skipped then.
	 */
	@SuppressWarnings("unchecked")
	private static Class<? extends SlidingFragmentActivity> startActivityClass() {
		try {
			return (Class<? extends SlidingFragmentActivity>) Class.forName("com.renmetra.fragments.PreviewAppScreen");
		} catch (ClassNotFoundException e) {
			Assume.assumeNoException("PreviewAppScreen is not in the build yet", e);
			return null;
		}
	}
}
