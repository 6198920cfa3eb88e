/*
 * Robolectric tests that open the ev_alerts screen, click the buttons that raise alerts and check
 * the dialog that appears, its texts and the session values that its buttons write. The helpers
 * turn view names into resource ids at run time, read and click views inside a dialog, and read
 * session values from the screen's parameters handler. Each click is followed by AppRunner.idle()
 * so that the actions it queues have run before the next assertion. The last test writes the
 * dialog fragment's arguments through a Parcel and reads them back, to show that HBDialogDetails
 * keeps the alert's texts.
 */
package com.renmetra.lib.config.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.renmetra.lib.dialogbox.HBDialogDetails;
import com.renmetra.lib.dialogbox.HBDialogFragment;
import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** SHOW_ALERT whose buttons run their own actions, an alert with its own layout, DISMISS_ALERT (ev_alerts). */
@RunWith(RobolectricTestRunner.class)
public class AlertActionsTest {

	@Test
	public void theConfirmingButtonRunsTheAlertsActionsAndTheOtherOnlyCloses() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_alerts");

		app.click("btn_ev_confirm");
		// getLatestDialog returns the most recently shown dialog, so it must be read after the
		// click that opens the alert.
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("Delete", text(app, alert, "txt_title"));
		assertEquals("Delete the note?", text(app, alert, "txt_message"));
		assertEquals("Yes", text(app, alert, "btn_ok"));
		assertEquals("No", text(app, alert, "btn_cancel"));

		// The cancel button only closes the alert, so ev_answer is expected to stay empty.
		click(app, alert, "btn_cancel");
		assertFalse(alert.isShowing());
		assertEquals("", session(app, "ev_answer"));

		// The first alert is closed, so a new one is opened and fetched again before its
		// confirming button is clicked.
		app.click("btn_ev_confirm");
		click(app, ShadowDialog.getLatestDialog(), "btn_ok");
		assertEquals("deleted", session(app, "ev_answer"));
	}

	@Test
	public void aButtonInsideTheAlertsLayoutDismissesItAndTheDismissRunsItsActions() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_alerts");

		app.click("btn_ev_box");
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals("Saved in the box", text(app, alert, "lbl_ev_box"));

		click(app, alert, "btn_ev_box_close");
		assertFalse(alert.isShowing());
		assertEquals("yes", session(app, "ev_box_closed"));
	}

	@Test
	public void anOpenAlertKeepsItsTextsWhenItsStateIsParcelled() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_alerts");
		app.click("btn_ev_confirm");
		Bundle arguments = null;
		// The loop keeps the last HBDialogFragment it finds; if there is none, arguments stays
		// null and writeToParcel throws.
		for (Fragment fragment : app.screen().getFragmentManager().getFragments()) {
			if (fragment instanceof HBDialogFragment) {
				arguments = fragment.getArguments();
			}
		}
		Parcel parcel = Parcel.obtain();
		arguments.writeToParcel(parcel, 0);
		// Rewinds the parcel so that the read starts at the first written byte rather than at the
		// end.
		parcel.setDataPosition(0);
		Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
		// The restored Bundle needs a class loader that can see HBDialogDetails before
		// getParcelable can rebuild it.
		restored.setClassLoader(HBDialogDetails.class.getClassLoader());
		HBDialogDetails details = restored.getParcelable("hbdialog_details");

		assertEquals("Delete", details.getAlertTitle());
		assertEquals("Delete the note?", details.getAlertMessage());
		assertEquals("Yes", details.getPositiveButtonTitle());
		assertEquals("No", details.getNegativeButtonTitle());
	}

	private static int id(AppRunner app, String name) {
		// getIdentifier returns 0 for an unknown name; findViewById then gives null, which text()
		// reports by name and click() hits as a NullPointerException.
		return app.activity().getResources().getIdentifier(name, "id", app.activity().getPackageName());
	}

	private static String text(AppRunner app, Dialog dialog, String name) {
		TextView view = dialog.findViewById(id(app, name));
		assertNotNull(name, view);
		return view.getText().toString();
	}

	private static void click(AppRunner app, Dialog dialog, String name) {
		dialog.findViewById(id(app, name)).performClick();
		AppRunner.idle();
	}

	private static String session(AppRunner app, String key) {
		return app.screen().getParametersHandler().lookupParameter(key, "1");
	}
}
