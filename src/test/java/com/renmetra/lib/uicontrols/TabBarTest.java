/*
 * Checks the start screen's tab bar and one built by hand. The first test reads the activity's
 * TabWidget, compares its position in the window with that of the screen content to be sure the
 * bar sits below it, then clicks the second tab and expects the about screen on top. The second
 * test builds an HBFragmentTabBar from layout names and titles with no images and reads each tab's
 * title view.
 */
package com.renmetra.lib.uicontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The start screen's tab bar (HBFragmentTabBar from TABBAR_CONFIG), laid out as on a device. */
@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

	@Test
	public void theTabBarShowsOneTabAScreenBelowTheStartScreenAndATabClickShowsItsScreen() throws Exception {
		AppRunner app = AppRunner.start();

		TabWidget tabs = app.activity().findViewById(android.R.id.tabs);
		assertEquals(View.VISIBLE, tabs.getVisibility());
		assertEquals(2, tabs.getTabCount());
		// The content container is found by a fixed numeric id from the root view of a label on
		// the start screen.
		View content = app.view("lbl_welcome").getRootView().findViewById(987654);
		int[] contentAt = new int[2];
		int[] tabsAt = new int[2];
		content.getLocationInWindow(contentAt);
		tabs.getLocationInWindow(tabsAt);
		// getLocationInWindow fills x then y, so the tab bar's top must lie at or below the
		// content's bottom edge.
		assertTrue("tab bar below the screen", tabsAt[1] >= contentAt[1] + content.getHeight());
		assertTrue(tabs.getChildTabViewAt(0).isSelected());

		tabs.getChildTabViewAt(1).performClick();
		// idle lets the screen switch finish before the top screen's layout name is read.
		AppRunner.idle();
		assertEquals("about", app.topScreen().getLayoutName());
		assertTrue(tabs.getChildTabViewAt(1).isSelected());
	}

	@Test
	public void withoutTabImagesEachTabShowsItsTitle() throws Exception {
		AppRunner app = AppRunner.start();

		HBFragmentTabBar bar = new HBFragmentTabBar(app.activity());
		bar.setListLayoutName(new ArrayList<String>(Arrays.asList("home", "about")));
		bar.setListTabButtonText(new ArrayList<String>(Arrays.asList("Home", "About")));
		// initTabBar runs after both lists are set and uses the top screen's child fragment
		// manager.
		bar.initTabBar(app.activity(), app.topScreen().getChildFragmentManager(), false);

		TabWidget tabs = bar.getTabWidget();
		assertEquals(2, tabs.getTabCount());
		assertEquals("Home", ((TextView) tabs.getChildTabViewAt(0).findViewById(android.R.id.title)).getText().toString());
		assertEquals("About", ((TextView) tabs.getChildTabViewAt(1).findViewById(android.R.id.title)).getText().toString());
	}
}
