/*
 * Checks that a click's action list runs the case whose condition matches a session value. Two
 * cases share one "is greater than" condition comparing session age with a static limit. One needs
 * all conditions satisfied and the other none, and each saves a different static value under
 * session key group. The JSON is built by text replacement, parsed with JsonParser and passed to
 * the screen's action handler with the btn_menu widget. The result is read back from the same
 * parameters handler.
 */
package com.renmetra.lib.config;

import static org.junit.Assert.assertEquals;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.download.JsonParser;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** A condition on a session value decides which of two action lists a click runs. */
@RunWith(RobolectricTestRunner.class)
public class ConditionActionsTest {

	/**
	 * Template with the placeholders COND, SAVE(adult) and SAVE(minor). It is not valid JSON until
	 * each test replaces them.
	 */
	private static final String CASES = "["
			+ "{\"satisfy\":\"all\",\"conditions\":[COND],\"actions\":[SAVE(adult)]},"
			+ "{\"satisfy\":\"none\",\"conditions\":[COND],\"actions\":[SAVE(minor)]}]";
	/**
	 * The limit 17 occurs once in this string, so the second test can swap it for 17.5 with a
	 * plain replace.
	 */
	private static final String COND = "{\"operator\":\"is greater than\","
			+ "\"op1\":{\"source_type\":\"Session\",\"source_value\":\"age\"},"
			+ "\"op2\":{\"source_type\":\"Static\",\"source_value\":\"17\"}}";
	/**
	 * The $ is the only one in this string, so a single replace fills in the value to save.
	 */
	private static final String SAVE = "{\"action_type\":\"SAVE_SESSION\",\"parameter\":[{"
			+ "\"param_name\":{\"source_value\":\"group\"},\"source_type\":\"Static\",\"source_value\":\"$\"}]}";

	@Test
	@SuppressWarnings("unchecked")
	public void theFirstCaseRunsForAnAdultAndTheSecondForAMinor() throws Exception {
		ControlDetails screen = AppRunner.start().screen();
		ControlWidget button = screen.getMapControl().get("btn_menu");
		// With age 20 the condition 20 > 17 holds, so the "all" case saves adult. With 15 it
		// fails, so the "none" case saves minor.
		String json = CASES.replace("COND", COND).replace("SAVE(adult)", SAVE.replace("$", "adult"))
				.replace("SAVE(minor)", SAVE.replace("$", "minor"));

		// The same third argument "1" is passed when storing and when looking up, so both address
		// the same stored values.
		screen.getParametersHandler().storeParameter("age", "20", "1");
		screen.getActionHandler().runActions(button,
				(ArrayList<LinkedHashMap<String, Object>>) new JsonParser(json).parse(), null, EventType.CLICK);
		assertEquals("adult", screen.getParametersHandler().lookupParameter("group", "1"));

		// The second run on the same screen must overwrite group; the earlier adult value must not
		// survive.
		screen.getParametersHandler().storeParameter("age", "15", "1");
		screen.getActionHandler().runActions(button,
				(ArrayList<LinkedHashMap<String, Object>>) new JsonParser(json).parse(), null, EventType.CLICK);
		assertEquals("minor", screen.getParametersHandler().lookupParameter("group", "1"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aDecimalLimitSplitsMinorsFromAdults() throws Exception {
		ControlDetails screen = AppRunner.start().screen();
		// A decimal limit of 17.5 still puts 15 below and 20 above, so the comparison must handle
		// a non-integer operand.
		String json = CASES.replace("COND", COND.replace("17", "17.5")).replace("SAVE(adult)", SAVE.replace("$", "adult"))
				.replace("SAVE(minor)", SAVE.replace("$", "minor"));

		// The minor case runs first, so the adult run has to replace the group it left. The JSON
		// is parsed anew on each pass.
		for (String[] ageAndGroup : new String[][] { { "15", "minor" }, { "20", "adult" } }) {
			screen.getParametersHandler().storeParameter("age", ageAndGroup[0], "1");
			screen.getActionHandler().runActions(screen.getMapControl().get("btn_menu"),
					(ArrayList<LinkedHashMap<String, Object>>) new JsonParser(json).parse(), null, EventType.CLICK);
			assertEquals(ageAndGroup[1], screen.getParametersHandler().lookupParameter("group", "1"));
		}
	}
}
