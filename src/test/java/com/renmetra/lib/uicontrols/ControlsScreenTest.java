/*
 * Drives the bundled app through AppRunner: each test starts it, shows sc_controls or sc_widgets
 * by a REDIRECT action, looks controls up by id name and checks what they show, then clicks or
 * sets data and checks the change. Picker tests go through the AlertDialog the picker opens, found
 * with ShadowDialog: they choose a row and press the positive button, then idle so the choice
 * reaches the control. Two private helpers walk view trees: hasText finds any TextView with a
 * given text, and shownMonth finds the month grid that the calendar's pager has on screen. The
 * locale test swaps the default Locale and puts it back in finally, so later tests run under the
 * original one.
 */
package com.renmetra.lib.uicontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renmetra.lib.calendarview.DateUtils;
import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The controls screens of the bundled app (sc_controls, sc_widgets) as the app shows them: each
 * control with the properties its layout gives and the data its screen JSON or data file gives.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlsScreenTest {

	@Test
	public void textControlsShowTheirTextFontAndInputKind() throws Exception {
		// Each test starts a fresh app, and showScreen idles after the redirect, so the screen's
		// views exist before the lookups below.
		AppRunner app = AppRunner.start().showScreen("sc_controls");

		assertEquals("Anna Smith", app.<TextView>view("lbl_sc_name").getText().toString());
		assertEquals("anna@example.com", app.<TextView>view("txt_sc_email").getText().toString());
		assertEquals("Save", app.<TextView>view("btn_sc_save").getText().toString());
		// Checks only that the layout gives a font other than the default typeface, not which font
		// it is.
		assertNotEquals(Typeface.DEFAULT, app.<TextView>view("lbl_sc_title").getTypeface());
		int pin = app.<TextView>view("txt_sc_pin").getInputType();
		// Masking with TYPE_MASK_VARIATION keeps just the variation bits, so the check holds
		// whatever class or flag bits the field's input type also carries.
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD, pin & InputType.TYPE_MASK_VARIATION);
	}

	@Test
	public void checksRadiosAndTogglesShowTheirStateAndAClickMovesTheRadioSelections() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sc_controls");

		assertTrue(app.<HBCheckBox>view("chk_sc_terms").isChecked());
		assertTrue(app.<HBCheckedTextView>view("ctv_sc_news").isChecked());
		assertTrue(app.<HBToggleButton>view("tgl_sc_wifi").isChecked());
		assertTrue(app.<HBRadioButton>view("rb_sc_medium").isChecked());
		assertFalse(app.<HBRadioButton>view("rb_sc_large").isChecked());

		// click idles after performClick, so the group has already unchecked the other radio when
		// the asserts run.
		app.click("rb_sc_large");
		HBRadioButton large = app.view("rb_sc_large");
		assertTrue(large.isChecked());
		assertFalse(app.<HBRadioButton>view("rb_sc_medium").isChecked());
		// The checked state colour of the layout marks the selection.
		assertEquals(0xFF90CAF9, ((ColorDrawable) large.getBackground()).getColor());

		HBCustomRadioGroup pay = app.view("rcg_sc_pay");
		// The group's data is the id name of its checked button, so it follows the click from cash
		// to card.
		assertEquals("crb_sc_cash", pay.getData());
		app.click("crb_sc_card");
		assertEquals("crb_sc_card", pay.getData());
		assertFalse(app.<RadioButton>view("crb_sc_cash").isChecked());
	}

	@Test
	public void aTrueValueChecksItsRadioAndUnchecksTheOthers() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sc_controls");
		HBRadioButton large = app.view("rb_sc_large");

		// Setting the data to "true" checks this button and unchecks medium, as a click does; the
		// second argument is passed as null.
		large.setData("true", null);
		assertTrue(large.isChecked());
		assertFalse(app.<HBRadioButton>view("rb_sc_medium").isChecked());
	}

	@Test
	public void valueControlsShowTheirValuesAndAPickerSetsTheChosenRow() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sc_controls");

		// The seek bar reports its value as a string through getData.
		assertEquals("40", app.<HBSeekbar>view("sb_sc_volume").getData());
		// A zero delta asks for the exact rating; 3.5 is exactly representable as a float.
		assertEquals(3.5f, app.<HBRatingBar>view("rt_sc_stars").getRating(), 0f);

		app.click("pk_sc_color");
		// getLatestDialog returns the dialog the picker has just opened.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView rows = dialog.findViewById(com.teldavo.R.id.country_list);
		// Three rows, with Blue first even though it is not the first entry of the data file.
		assertEquals(3, rows.getAdapter().getCount());
		assertEquals("Blue", rows.getAdapter().getItem(0));
		CheckedTextView blue = (CheckedTextView) rows.getChildAt(0).findViewById(android.R.id.text1);
		// Clicking the row's text view only marks it; the positive button below hands the choice
		// to the picker, and idle lets the picker update.
		blue.performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.idle();

		HBCustomPickerView picker = app.view("pk_sc_color");
		assertEquals("Blue", picker.getText().toString());
		// The id of the chosen row in data/sc_colors.json.
		assertEquals("3", picker.getData());
	}

	@Test
	public void aPickedRowReachesTheDoneListenerWithItsOwnData() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sc_controls");
		HBCustomPickerView picker = app.view("pk_sc_color");
		List<Object> done = new ArrayList<Object>();
		// The listener takes eleven arguments; only the data list is kept, so done holds the
		// chosen row's own map.
		picker.setPickerDoneListner((control, data, server, position, text, key, a, b, c, length, button) -> done.addAll(data));

		app.click("pk_sc_color");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView rows = dialog.findViewById(com.teldavo.R.id.country_list);
		((CheckedTextView) rows.getChildAt(0).findViewById(android.R.id.text1)).performClick();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRunner.idle();

		// Blue shows first, as the rows are sorted, but is the third row of data/sc_colors.json.
		assertEquals("3", ((Map<?, ?>) done.get(0)).get("id"));
	}

	@Test
	public void dateAndTimeControlsShowTheirDatesAndTheCalendarSelectsADay() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sc_widgets");

		HBDateTimePicker date = app.view("dt_sc_date");
		// The same date is shown as day, short month and year, while its data is in yyyy-MM-dd
		// form.
		assertEquals("17 May 2024", date.getText().toString());
		assertEquals("2024-05-17", date.getData());
		assertEquals("09:30", app.<TextView>view("dt_sc_time").getText().toString());
		assertEquals("3 Jun 2024", app.<TextView>view("cdp_sc_day").getText().toString());

		HBCalendarView calendar = app.view("cal_sc_month");
		Date today = new Date();
		// The calendar opens on the current month, so the heading is built from today's date in
		// the default locale rather than from a fixed string.
		assertTrue(hasText(calendar, new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(today)));
		// shownMonth returns the grid the pager has on screen, not a neighbouring page.
		GridView month = shownMonth(calendar);
		for (int i = 0; i < month.getChildCount(); i++) {
			// Clicks each cell whose text is 15; the expected data below is the 15th of the
			// current month.
			if ("15".equals(((TextView) month.getChildAt(i)).getText().toString())) {
				month.performItemClick(month.getChildAt(i), i, i);
			}
		}
		Calendar fifteenth = Calendar.getInstance();
		// Setting only DAY_OF_MONTH keeps today's year and month, so the expected data is
		// yyyy-MM-15 of the current month.
		fifteenth.set(Calendar.DAY_OF_MONTH, 15);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(fifteenth.getTime()), calendar.getData());
	}

	@Test
	public void theCurrentDateTextColorColoursTodaysNumber() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sc_widgets");
		HBCalendarView calendar = app.view("cal_sc_month");
		// The colour is given as a resource name, and setBackgroundAndTextColor is called after
		// it, before the grid is read.
		calendar.setCurrentDateTextColor("android:color/holo_red_dark");
		calendar.setBackgroundAndTextColor();

		GridView month = shownMonth(calendar);
		int today = 0;
		// Walks adapter positions until the item equals today's date as DateUtils builds it; the
		// loop has no other bound, so today must be in the shown month for it to stop.
		while (!DateUtils.toCalendarDate(new Date()).equals(month.getAdapter().getItem(today))) {
			today++;
		}
		// getView builds a fresh cell for that position, and its text colour must be the opaque
		// red set above.
		assertEquals(0xFFCC0000, ((TextView) month.getAdapter().getView(today, null, month)).getCurrentTextColor());
	}

	@Test
	public void webSearchSegmentSortAndProgressControlsShowTheirData() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sc_widgets");

		// Robolectric's shadow records the last URL the web view loaded, here an html page from
		// the app's assets.
		assertEquals("file:///android_asset/html/sc_page.html",
				shadowOf(app.<HBWebView>view("web_sc_page")).getLastLoadedUrl());
		// The search bar's text may sit at any depth of its view tree, so hasText searches all of
		// it.
		assertTrue(hasText(app.view("sbar_sc_find"), "Green"));
		CITSearchBar places = app.view("csbar_sc_find");
		assertEquals("Pune", places.getSearchEdittext().getText().toString());
		assertEquals("Search places", places.getSearchEdittext().getHint().toString());
		assertEquals(45, app.<HBProgressBarHorizontal>view("pb_sc_upload").getProgress());

		// The segment control shows the view of its checked segment only.
		assertEquals(View.VISIBLE, app.view("lbl_sc_day").getVisibility());
		assertEquals(View.GONE, app.view("lbl_sc_week").getVisibility());
		// The segment buttons sit in the segment control's first child; the second of them is
		// Week.
		RadioButton week = (RadioButton) ((ViewGroup) app.<ViewGroup>view("seg_sc_period").getChildAt(0)).getChildAt(1);
		assertEquals("Week", week.getText().toString());
		// No idle is run after this click, so the visibility change must happen during
		// performClick itself.
		week.performClick();
		assertEquals(View.GONE, app.view("lbl_sc_day").getVisibility());
		assertEquals(View.VISIBLE, app.view("lbl_sc_week").getVisibility());

		HBSortButton sort = app.view("sort_sc_name");
		assertEquals("A-Z", sort.getText().toString());
		// Each click flips the sort order, and the button text follows it from A-Z to Z-A.
		sort.performClick();
		assertEquals("Z-A", sort.getText().toString());
	}

	@Test
	public void aDecimalValueLeavesTheProgressAsItWas() throws Exception {
		AppRunner app = AppRunner.start().showScreen("sc_widgets");
		HBProgressBarHorizontal upload = app.view("pb_sc_upload");

		upload.setData("12.5", null);
		// A value that is not a whole number leaves the bar at the 45 its data gave.
		assertEquals(45, upload.getProgress());
	}

	@Test
	public void aLayoutsDecimalAlphaIsReadAlikeInACommaDecimalLocale() throws Exception {
		AppRunner app = AppRunner.start();
		XmlPullParser layout = Xml.newPullParser();
		layout.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		layout.setInput(new StringReader("<v xmlns:app=\"http://schemas.android.com/apk/res-auto\" app:hbSetAlpha=\"0.5\"/>"));
		// next() moves the parser onto the start tag, so asAttributeSet then reads that element's
		// attributes.
		layout.next();
		Locale locale = Locale.getDefault();
		// Under Locale.GERMANY the decimal separator is a comma, so parsing that follows the
		// default locale would not read "0.5" as written.
		Locale.setDefault(Locale.GERMANY);
		try {
			AttributeHandler attributes = new AttributeHandler(app.activity(), Xml.asAttributeSet(layout), "http://schemas.android.com/apk/res-auto");
			// The alpha must come out as exactly 0.5 while the German locale is the default.
			assertEquals(0.5f, attributes.getControlCommonDetail(0, "", 0).getHbAlpha(), 0f);
		} finally {
			// Restored in finally, so a failing assert does not leave the German locale set for
			// the tests that run after it.
			Locale.setDefault(locale);
		}
	}

	/**
	 * Depth-first; returns true at the first TextView, the given view itself included, whose text
	 * equals the given text, and false when none does.
	 */
	private static boolean hasText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The month grid the calendar's pager shows. */
	private static GridView shownMonth(View view) {
		// A pager also keeps neighbouring pages as children; the page whose left edge equals the
		// pager's scroll is the one on screen, for example the child at left 1080 when the pager
		// has scrolled by 1080.
		if (view instanceof ViewPager) {
			ViewPager pager = (ViewPager) view;
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
					// Each page on screen is expected to be a GridView; the cast throws if it is
					// not.
					return (GridView) pager.getChildAt(i);
				}
			}
		}
		// Any other group is searched child by child, and null comes back when no pager lies below
		// the given view.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				GridView found = shownMonth(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
