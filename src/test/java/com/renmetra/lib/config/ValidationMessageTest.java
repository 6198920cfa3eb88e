/*
 * Runs the screen's validation handler on a one-field form and reads the alert a failed rule
 * leaves. validate builds the form as a one-element JSON list holding an email value and returns
 * the handler's verdict. shownMessage then finds the alert fragment under the widget's id text,
 * reads it and dismisses it. Dismissing it means each failure is checked against its own alert.
 */
package com.renmetra.lib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renmetra.lib.dialogbox.HBDialogFragment;
import com.renmetra.lib.download.JsonParser;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** An empty or malformed field fails its rule, and the rule's message is shown in an alert. */
@RunWith(RobolectricTestRunner.class)
public class ValidationMessageTest {

	/**
	 * Two rules on the response field email, required before email. The tests expect an empty
	 * value to get the required message and ann@example the email message.
	 */
	private static final String RULES = "[{\"source_type\":\"Response\",\"source_value\":\"email\",\"validation\":["
			+ "{\"rule\":\"required\",\"message\":\"Email is required\"},"
			+ "{\"rule\":\"email\",\"message\":\"Enter a valid email\"}]}]";

	@Test
	public void emptyAndMalformedValuesFailWithTheirMessage() throws Exception {
		ControlDetails screen = AppRunner.start().screen();
		ControlWidget button = screen.getMapControl().get("btn_menu");

		// An empty string fails and shows the required rule's message.
		assertFalse(validate(screen, button, RULES, ""));
		assertEquals("Email is required", shownMessage(screen, button));

		assertFalse(validate(screen, button, RULES, "ann@example"));
		assertEquals("Enter a valid email", shownMessage(screen, button));

		// A passing value is not followed by shownMessage, since no message is expected.
		assertTrue(validate(screen, button, RULES, "ann@example.com"));
	}

	@Test
	public void aStartsWithRulePassesALongerValueThatBeginsWithTheFieldOfThePage() throws Exception {
		ControlDetails screen = AppRunner.start().screen();
		ControlWidget button = screen.getMapControl().get("btn_menu");
		String rules = "[{\"source_type\":\"Response\",\"source_value\":\"email\",\"validation\":["
				+ "{\"rule\":\"startswith:lbl_welcome\",\"message\":\"Begin with the welcome\"}]}]";

		// startswith:lbl_welcome compares with the page's lbl_welcome text, "Welcome to Teldavo".
		// A longer value beginning with it passes, and Hello fails.
		assertTrue(validate(screen, button, rules, "Welcome to Teldavo, Ann"));
		assertFalse(validate(screen, button, rules, "Hello"));
		assertEquals("Begin with the welcome", shownMessage(screen, button));
	}

	@SuppressWarnings("unchecked")
	private static boolean validate(ControlDetails screen, ControlWidget widget, String rules, String email) throws Exception {
		// The value is placed into JSON text as is, so it must contain no quote or backslash.
		ArrayList<Object> form = (ArrayList<Object>) new JsonParser("[{\"email\":\"" + email + "\"}]").parse();
		// The result is true for a value that passes every rule and false when one fails.
		return screen.getValidationHandler().initValidationHandler(widget,
				(ArrayList<LinkedHashMap<String, Object>>) new JsonParser(rules).parse(), form);
	}

	/** The alert is shown under the widget's id; it is dismissed after reading. */
	private static String shownMessage(ControlDetails screen, ControlWidget widget) {
		// Idling the main looper lets the posted alert fragment be added before it is looked up by
		// tag.
		AppRunner.idle(3);
		HBDialogFragment alert = (HBDialogFragment) screen.getFragmentManager()
				.findFragmentByTag(widget.getStrIdText());
		String message = alert.getDetails().getAlertMessage();
		// Dismissing and idling again removes this alert, so the next failure's alert is the one
		// found under the same tag.
		alert.dismiss();
		AppRunner.idle(3);
		return message;
	}
}
