/*
 * Robolectric tests for the navigation actions of the ev_nav screen: redirect and back between
 * screens, redirect into a tab screen, showing, closing and toggling both side menus, turning the
 * menu's swipe on and off, and finishing the activity. They check the top screen's layout name,
 * menu state and session values after each click.
 */
package com.renmetra.lib.config.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
	public void redirectPassesTheScreenValuesAndBackReturnsToTheReappearingScreen() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_nav");
		assertEquals("ev_nav", app.topScreen().getLayoutName());
		// ev_shown is Ann while ev_nav shows, empty on the next screen and Ann again after back,
		// so the value follows the screen that is showing.
		assertEquals("Ann", session(app, "ev_shown"));

		app.click("btn_ev_go");
		assertEquals("ev_nav_next", app.topScreen().getLayoutName());
		// The redirect is expected to carry the value onto the next screen's label.
		assertEquals("Ann", app.<TextView>view("lbl_ev_from").getText().toString());
		assertEquals("", session(app, "ev_shown"));

		app.click("btn_ev_back");
		assertEquals("ev_nav", app.topScreen().getLayoutName());
		assertEquals("Ann", session(app, "ev_shown"));
	}

	@Test
	public void redirectToATabScreenSwitchesTheTab() throws Exception {
		AppRunner app = AppRunner.start().showScreen("about");
		assertEquals("about", app.topScreen().getLayoutName());
		// Showing the about screen is expected to select tab index 1 of its tab bar.
		assertEquals(1, app.topScreen().findTabBarOf(app.topScreen()).getCurrentTab());
	}

	@Test
	public void sidePanelActionsOpenCloseAndLockTheMenu() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_nav");
		SlidingMenu menu = app.activity().getSlidingMenu();

		app.click("btn_ev_show_left");
		// The left menu is read through isMenuShowing and the right one through
		// isSecondaryMenuShowing; toggling twice returns each to closed.
		assertTrue(menu.isMenuShowing());
		app.click("btn_ev_close_left");
		assertFalse(menu.isMenuShowing());
		app.click("btn_ev_toggle_left");
		assertTrue(menu.isMenuShowing());
		app.click("btn_ev_toggle_left");
		assertFalse(menu.isMenuShowing());

		app.click("btn_ev_show_right");
		assertTrue(menu.isSecondaryMenuShowing());
		app.click("btn_ev_close_right");
		assertFalse(menu.isSecondaryMenuShowing());
		app.click("btn_ev_toggle_right");
		assertTrue(menu.isSecondaryMenuShowing());
		app.click("btn_ev_toggle_right");
		assertFalse(menu.isSecondaryMenuShowing());

		app.click("btn_ev_enable");
		// An edge drag from x 2 to x 400 opens the menu only while swiping is enabled.
		AppRunner.swipe(menu, 2, 200, 400, 200);
		assertTrue(menu.isMenuShowing());
		// The menu is closed before swiping is disabled, so the last drag starts from a closed
		// menu.
		app.click("btn_ev_close_left");
		app.click("btn_ev_disable");
		AppRunner.swipe(menu, 2, 200, 400, 200);
		assertFalse(menu.isMenuShowing());
	}

	@Test
	public void finishEndsTheActivity() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_nav");
		app.click("btn_ev_finish");
		assertTrue(app.activity().isFinishing());
	}

	private static String session(AppRunner app, String key) {
		return app.screen().getParametersHandler().lookupParameter(key, "1");
	}
}
