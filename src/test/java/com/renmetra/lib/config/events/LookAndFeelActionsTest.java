/*
 * Robolectric tests that click the action buttons of the ev_look screen and check the effect of
 * each: the stored theme, the app language and the translated text, list sorting, hiding objects
 * and tabs, switching tab, the side panel's swipe settings and keeping the screen on. Side-panel
 * swipes start at x 2 so that the drag begins at the screen's edge. After each opening,
 * showContent(false) closes the menu without animation, so the next step starts from a closed
 * menu.
 */
package com.renmetra.lib.config.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.renmetra.lib.slidingmenu.SlidingMenu;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Theme, language, object, tab, table and side panel properties and the screen lock (ev_look). */
@RunWith(RobolectricTestRunner.class)
public class LookAndFeelActionsTest {

	@Test
	public void themeIsStoredAndLanguageChangesTheScreensText() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_look");
		assertEquals("Hello", text(app, "lbl_ev_greeting"));

		app.click("btn_ev_theme");
		assertEquals("dark", session(app, "CUSTOM_THEME"));

		app.click("btn_ev_lang");
		assertEquals("fr", session(app, "HB_CURRENT_LANGUAGE"));
		// The resources' first locale must also change, and the label is expected to show the
		// French text afterwards.
		assertEquals("fr", app.activity().getResources().getConfiguration().getLocales().get(0).getLanguage());
		assertEquals("Bonjour", text(app, "lbl_ev_greeting"));
	}

	@Test
	public void objectTabAndTablePropertiesChange() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_look");

		ListView list = app.<CITListView>view("lst_ev_look").getListView();
		assertEquals("Tea", rowName(list, 0));
		app.click("btn_ev_sort");
		// After sorting, Coffee comes first and Tea third, which matches ascending order of name.
		assertEquals("Coffee", rowName(list, 0));
		assertEquals("Tea", rowName(list, 2));

		app.click("btn_ev_hide");
		assertEquals(View.GONE, app.view("lbl_ev_greeting").getVisibility());
		assertEquals(View.GONE, app.view("seg_ev_look").getVisibility());

		app.click("btn_ev_hide_tabs");
		// Hiding the tabs hides the tab widget of the tab bar that holds the top screen.
		assertEquals(View.GONE, app.topScreen().findTabBarOf(app.topScreen()).getTabWidget().getVisibility());
		app.click("btn_ev_tab");
		assertEquals("about", app.topScreen().getLayoutName());
	}

	@Test
	public void sidePanelPropertiesAndScreenLock() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_look");
		SlidingMenu menu = app.activity().getSlidingMenu();

		app.click("btn_ev_swipe");
		AppRunner.swipe(menu, 2, 200, 400, 200);
		assertTrue(menu.isMenuShowing());
		menu.showContent(false);
		app.click("btn_ev_no_swipe");
		AppRunner.swipe(menu, 2, 200, 400, 200);
		assertFalse(menu.isMenuShowing());
		app.click("btn_ev_panel");
		assertTrue(menu.isMenuShowing());
		menu.showContent(false);

		app.click("btn_ev_lock");
		assertTrue(keptOn(app));
		app.click("btn_ev_unlock");
		assertFalse(keptOn(app));
	}

	private static boolean keptOn(AppRunner app) {
		// Tests the FLAG_KEEP_SCREEN_ON bit in the window's flags; the lock action sets it and the
		// unlock action clears it.
		return (app.activity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	private static String rowName(ListView list, int position) {
		// Builds the row from the adapter with no view to reuse, so the name follows the adapter's
		// current order even if the list has not laid itself out again.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(row.getResources().getIdentifier("lbl_ev_row_name", "id",
				row.getContext().getPackageName()))).getText().toString();
	}

	private static String session(AppRunner app, String key) {
		return app.screen().getParametersHandler().lookupParameter(key, "1");
	}

	private static String text(AppRunner app, String id) {
		return app.<TextView>view(id).getText().toString();
	}
}
