/*
 * Robolectric tests for the list-type controls of the ev_list screen: item selection in a list, a
 * grid and a horizontal list, a long press on a row, pull-to-refresh, the Load More footer and a
 * pager's page change. Each test makes the input, runs queued work with AppRunner.idle() and reads
 * the session value that the action stored. The rows appear in the order Tea, Coffee, Juice, so
 * each position tested maps to one expected name.
 */
package com.renmetra.lib.config.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.renmetra.lib.baseapp.AppPreferences;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBHorizontalListView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.testing.AppRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Item select in a list, grid and horizontal list, row long press, pull-to-refresh, load more and a pager's swipe run their actions (ev_list). */
@RunWith(RobolectricTestRunner.class)
public class ListEventsTest {

	@Test
	public void selectingAnItemOrHoldingARowRunsTheActionsWithItsData() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_list");
		ListView list = app.<CITListView>view("lst_ev_items").getListView();
		// The count includes the footer row, so the three data rows give four.
		assertEquals("three rows and the Load More footer", 4, list.getCount());

		// Position 1 is the second row, Coffee; its price is expected in the TEMPORARY_SESSION
		// JSON that AppPreferences keeps.
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		AppRunner.idle();
		assertEquals("Coffee", session(app, "ev_picked"));
		assertEquals("3", AppPreferences.getInstance(app.activity()).getJson("TEMPORARY_SESSION", new JSONObject())
				.getString("ev_price"));

		GridView grid = app.<CITGridView>view("grd_ev_items").getGridView();
		grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
		AppRunner.idle();
		assertEquals("Juice", session(app, "ev_grid_pick"));

		HBHorizontalListView strip = app.view("hls_ev_items");
		strip.performItemClick(strip.getChildAt(0), 0, 0);
		AppRunner.idle();
		assertEquals("Tea", session(app, "ev_strip_pick"));

		// A long press on the third row, Juice, made from raw touches: the down lands 5 pixels
		// below the row's top, and the up comes 2000 ms after the down.
		View row = list.getChildAt(2);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, row.getTop() + 5, 0));
		AppRunner.idle(2);
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 20, row.getTop() + 5, 0));
		AppRunner.idle();
		assertEquals("Juice", session(app, "ev_held"));
	}

	@Test
	public void pullToRefreshLoadMoreAndPagerSwipeRunTheirActions() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_list");

		CITListView list = app.view("lst_ev_items");
		// A downward drag from y 10 to y 600 near the top of the list, which starts the refresh
		// spinner.
		AppRunner.swipe(list, 50, 10, 50, 600);
		assertTrue("the refresh spinner shows", list.isRefreshing());
		// SwipeRefreshLayout calls its listener when the spinner's animation ends; Robolectric
		// draws no frames, so the test calls the listener the list was given.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(list)).onRefresh();
		AppRunner.idle();
		assertEquals("yes", session(app, "ev_refreshed"));

		// the Load More button in the list's footer
		ViewGroup footer = list.findViewById(list.getResources().getIdentifier("list_view_load_more_default_id", "id",
				list.getContext().getPackageName()));
		// The footer's first child is the Load More button, and the next page is expected to be 2.
		footer.getChildAt(0).performClick();
		AppRunner.idle();
		assertEquals("2", session(app, "ev_next_page"));

		// Page index 2 is the third item, Juice.
		app.<HBViewPager>view("pgr_ev_items").setCurrentItem(2);
		AppRunner.idle();
		assertEquals("Juice", session(app, "ev_page"));
	}

	private static String session(AppRunner app, String key) {
		return app.screen().getParametersHandler().lookupParameter(key, "1");
	}
}
