/*
 * Robolectric tests for value actions on the ev_values screen: saving and removing a session
 * value, labels filled from it, a condition that picks a case from it, separate permanent and
 * temporary stores, and validation of a required field. They read values from the screen's
 * parameters handler, the shown labels, the JSON that AppPreferences keeps, or the alert that
 * validation raises.
 */
package com.renmetra.lib.config.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.renmetra.lib.baseapp.AppPreferences;
import com.renmetra.lib.dialogbox.HBDialogFragment;
import com.renmetra.testing.AppRunner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Session actions, control values from a session or a field, conditions and validation on screen ev_values. */
@RunWith(RobolectricTestRunner.class)
public class ValueActionsTest {

	@Test
	public void savedSessionFillsLabelsAndDecidesTheCaseUntilRemoved() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_values");

		app.click("btn_ev_save");
		assertEquals("Pune", app.screen().getParametersHandler().lookupParameter("ev_city", "1"));
		assertEquals("Pune", text(app, "lbl_ev_session"));
		// Both labels are expected to show the saved city, one filled from the session and one
		// from another field.
		assertEquals("Pune", text(app, "lbl_ev_copy"));

		app.click("btn_ev_check");
		assertEquals("known city", text(app, "lbl_ev_group"));

		app.click("btn_ev_remove");
		// After removal the lookup is expected to give an empty string, and the condition then
		// picks the no city case.
		assertEquals("", app.screen().getParametersHandler().lookupParameter("ev_city", "1"));
		app.click("btn_ev_check");
		assertEquals("no city", text(app, "lbl_ev_group"));
	}

	@Test
	public void permanentAndTemporarySessionsAreKeptApart() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_values");
		app.click("btn_ev_keep");

		AppPreferences store = AppPreferences.getInstance(app.activity());
		JSONObject permanent = store.getJson("PERMANENT_SESSION", new JSONObject());
		JSONObject temporary = store.getJson("TEMPORARY_SESSION", new JSONObject());
		// Each value must be in its own store only, so both keys are checked for absence in the
		// other.
		assertEquals("kept", permanent.getString("ev_perm"));
		assertEquals("Pune", temporary.getString("ev_temp"));
		assertFalse(permanent.has("ev_temp"));
		assertFalse(temporary.has("ev_perm"));
	}

	@Test
	public void anEmptyRequiredFieldStopsTheRequestWithItsMessage() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_values");
		app.click("btn_ev_submit");

		// The validation alert is expected under a tag equal to the id of the button that started
		// the request.
		HBDialogFragment alert = (HBDialogFragment) app.screen().getFragmentManager()
				.findFragmentByTag("btn_ev_submit");
		assertNotNull("validation alert", alert);
		assertEquals("Email is required", alert.getDetails().getAlertMessage());
	}

	private static String text(AppRunner app, String id) {
		return app.<TextView>view(id).getText().toString();
	}
}
