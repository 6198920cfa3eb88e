package com.renmetra.lib.config.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.renmetra.lib.slidingmenu.SlidingMenu;
import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** REDIRECT, BACK, FINISH, the side panel and slide panel actions, clicked on screen ev_nav. */
@RunWith(RobolectricTestRunner.class)
public class NavigationActionsTest {

	@Test
	public void redirectPassesTheScreenValuesAndBackReturns() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_nav");
		assertEquals("ev_nav", app.topScreen().getLayoutName());

		app.click("btn_ev_go");
		assertEquals("ev_nav_next", app.topScreen().getLayoutName());
		assertEquals("Ann", app.<TextView>view("lbl_ev_from").getText().toString());

		app.click("btn_ev_back");
		assertEquals("ev_nav", app.topScreen().getLayoutName());
	}

	@Test
	public void redirectToATabScreenSwitchesTheTab() throws Exception {
		AppRunner app = AppRunner.start().showScreen("about");
		assertEquals("about", app.topScreen().getLayoutName());
		assertEquals(1, app.topScreen().findTabBarOf(app.topScreen()).getCurrentTab());
	}

	@Test
	public void sidePanelActionsOpenCloseAndLockTheMenu() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_nav");
		SlidingMenu menu = app.activity().getSlidingMenu();

		app.click("btn_ev_show_left");
		assertTrue(menu.isMenuShowing());
		app.click("btn_ev_close_left");
		assertFalse(menu.isMenuShowing());
		app.click("btn_ev_toggle_left");
		assertTrue(menu.isMenuShowing());
		app.click("btn_ev_toggle_left");
		assertFalse(menu.isMenuShowing());

		app.click("btn_ev_disable");
		swipeFromTheLeftEdge(menu);
		assertFalse(menu.isMenuShowing());
		app.click("btn_ev_enable");
		swipeFromTheLeftEdge(menu);
		assertTrue(menu.isMenuShowing());
	}

	private static void swipeFromTheLeftEdge(SlidingMenu menu) {
		long t = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 200, 0));
		for (int x = 40; x <= 400; x += 40) {
			menu.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 400, 200, 0));
		AppRunner.idle();
	}

	@Test
	public void finishEndsTheActivity() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_nav");
		app.click("btn_ev_finish");
		assertTrue(app.activity().isFinishing());
	}
}
