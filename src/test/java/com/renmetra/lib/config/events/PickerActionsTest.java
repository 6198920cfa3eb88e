/*
 * Robolectric tests for the ev_pickers screen: the action that opens a spinner's list of choices,
 * a recreation of the activity while that list shows, and the reset of a date picker. The helpers
 * search a dialog's view tree depth first, through collect, for the first view of a given class or
 * for a button with given text, and read the year a date picker shows. The date test sets 2001,
 * reopens the picker to see that date kept, resets it and expects the current year again.
 */
package com.renmetra.lib.config.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.uicontrols.HBSpinnerControl;
import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** SHOW_PICKER_VIEW opens a spinner's choices; RESET_DATE_TIME makes a date picker open on today again (ev_pickers). */
@RunWith(RobolectricTestRunner.class)
public class PickerActionsTest {

	@Test
	public void showPickerViewOpensTheSpinnersChoices() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_pickers");
		app.click("btn_ev_pick");

		// The spinner's dialog fragment is expected under a tag equal to the spinner's id.
		DialogFragment picker = (DialogFragment) app.screen().getFragmentManager().findFragmentByTag("spn_ev_drink");
		assertNotNull("the spinner's dialog", picker);
		assertTrue(picker.getDialog().isShowing());
		ListView choices = find(picker.getDialog().getWindow().getDecorView(), ListView.class);
		List<String> shown = new ArrayList<String>();
		// Reads each adapter item through String.valueOf, so the choices are compared as text in
		// adapter order.
		for (int i = 0; i < choices.getAdapter().getCount(); i++) {
			shown.add(String.valueOf(choices.getAdapter().getItem(i)));
		}
		assertEquals(Arrays.asList("Tea", "Coffee", "Juice"), shown);
	}

	@Test
	public void theAppStartsOverWhenItsActivityIsRecreatedWithTheSpinnersChoicesShown() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_pickers");
		((HBSpinnerControl) app.view("spn_ev_drink")).setHbToolBarTitleColor("#FF000080");
		app.click("btn_ev_pick");

		app.activity().recreate();
		AppRunner.idle();
		// After recreate the application holds a new activity instance, and that activity is
		// expected to show the home screen, not ev_pickers.
		HBBaseActivity activity = (HBBaseActivity) ((BaseApplication) app.activity().getApplication()).getActivity();
		assertNotSame(app.activity(), activity);
		assertEquals("home", activity.getTopScreen().getLayoutName());
	}

	@Test
	public void resetDateTimeMakesThePickerOpenOnTodayAgain() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_pickers");
		// The year is read before any picking, as the value the reset should bring back.
		int thisYear = Calendar.getInstance().get(Calendar.YEAR);

		app.click("dtp_ev");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Month 0 is January in DatePicker, so the chosen date is 15 January 2001, stored as 15
		// Jan 2001.
		find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(2001, 0, 15);
		button(dialog, "Set").performClick();
		AppRunner.idle();
		assertEquals("15 Jan 2001", app.screen().getParametersHandler().lookupParameter("dtp_ev", "0"));

		app.click("dtp_ev");
		assertEquals(2001, year(ShadowDialog.getLatestDialog()));
		// Cancel closes the picker without choosing, leaving the stored date as it was before the
		// reset.
		button(ShadowDialog.getLatestDialog(), "Cancel").performClick();
		AppRunner.idle();

		app.click("btn_ev_reset");
		app.click("dtp_ev");
		assertEquals(thisYear, year(ShadowDialog.getLatestDialog()));
	}

	private static int year(Dialog dialog) {
		assertTrue(dialog.isShowing());
		return find(dialog.getWindow().getDecorView(), DatePicker.class).getYear();
	}

	private static Button button(Dialog dialog, String text) {
		List<Button> buttons = new ArrayList<Button>();
		collect(dialog.getWindow().getDecorView(), Button.class, buttons);
		for (Button button : buttons) {
			// contentEquals compares the whole text with the CharSequence the button shows, so
			// only an exact label matches.
			if (text.contentEquals(button.getText())) {
				return button;
			}
		}
		// No button with that text in the dialog fails the test with the text in the message.
		throw new AssertionError("no button " + text);
	}

	/**
	 * Returns the first match in depth-first order, where the root itself comes first, and fails
	 * if there is none.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		assertTrue("a " + type.getSimpleName(), !found.isEmpty());
		return found.get(0);
	}

	/**
	 * Visits a view before its children, so matches are listed in the order they appear in the
	 * tree.
	 */
	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}
}
