/*
 * Drives the app's start screen through AppRunner under Robolectric, reading the top screen's
 * layout name and label texts and clicking buttons by their id names. Each test starts the app
 * fresh and gets the activity's SlidingMenu. It opens one menu, checks which side is showing and
 * which container holds its title, then closes it and expects the home layout again.
 */
package com.renmetra.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.renmetra.lib.slidingmenu.SlidingMenu;
import com.renmetra.testing.AppRunner;
import com.teldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void startShowsTheStartScreenAndItsSideMenuOpensAndCloses() throws Exception {
		// A new AppRunner for this test, so the menu must start hidden, as the next assertions
		// check.
		AppRunner app = AppRunner.start();
		assertEquals("home", app.topScreen().getLayoutName());
		assertEquals("Welcome to Teldavo", app.<TextView>view("lbl_welcome").getText().toString());
		assertEquals("Menu", app.<TextView>view("btn_menu").getText().toString());
		assertEquals("the tab bar shows", View.VISIBLE, app.activity().findViewById(android.R.id.tabs).getVisibility());

		SlidingMenu menu = app.activity().getSlidingMenu();
		assertFalse(menu.isMenuShowing());
		app.click("btn_menu");
		// Opened while isSecondaryMenuShowing is false, so btn_menu opened the primary side only.
		assertTrue(menu.isOpened());
		assertFalse(menu.isSecondaryMenuShowing());
		// The title is looked up inside the container with id 132 rather than the whole activity.
		// This ties the menu's layout to that container.
		TextView menuTitle = app.activity().findViewById(132).findViewById(R.id.lbl_menu_title);
		assertEquals("Side menu", menuTitle.getText().toString());

		app.click("btn_menu_close");
		assertTrue(menu.isClosed());
		// Closing the menu leaves the top screen's layout as it was before opening.
		assertEquals("home", app.topScreen().getLayoutName());
	}

	@Test
	public void rightMenuShowsItsOwnScreenAndClosesBackToTheStartScreen() throws Exception {
		AppRunner app = AppRunner.start();
		SlidingMenu menu = app.activity().getSlidingMenu();

		app.click("btn_right_menu");
		assertTrue(menu.isOpened());
		assertTrue(menu.isSecondaryMenuShowing());
		// Opening the secondary menu also makes right_menu the top screen's layout.
		assertEquals("right_menu", app.topScreen().getLayoutName());
		TextView title = app.activity().findViewById(131).findViewById(R.id.lbl_right_menu_title);
		assertEquals("Right menu", title.getText().toString());
		View left = app.activity().findViewById(132);
		// The primary menu's title must not be inside container 132 while only the secondary side
		// is open.
		assertNull("the left panel stays empty", left.findViewById(R.id.lbl_menu_title));

		app.click("btn_right_menu_close");
		assertTrue(menu.isClosed());
		assertEquals("home", app.topScreen().getLayoutName());
	}
}
