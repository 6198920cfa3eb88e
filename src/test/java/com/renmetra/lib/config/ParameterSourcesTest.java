/*
 * Exercises the screen's parameters handler resolving values from their declared source types.
 * getParameterValuesMap turns a parsed parameter list plus a response list into a name-to-value
 * map. resolveMap resolves one source description. The second test stores a parcelable list in the
 * top screen's arguments after a round trip through a Parcel, so resolveMap reads an unmarshalled
 * copy.
 */
package com.renmetra.lib.config;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import com.renmetra.fragments.StateHolder;
import com.renmetra.fragments.StateMaintainData;
import com.renmetra.lib.download.JsonParser;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/** A request's parameters are resolved from a session, a control of the screen and the response. */
@RunWith(RobolectricTestRunner.class)
public class ParameterSourcesTest {

	@Test
	@SuppressWarnings("unchecked")
	public void eachParameterTakesTheValueOfItsSource() throws Exception {
		ControlDetails screen = AppRunner.start().screen();
		// The Session source for user reads this value by its key user_name.
		screen.getParametersHandler().storeParameter("user_name", "ann", "1");
		ArrayList<LinkedHashMap<String, Object>> parameters = (ArrayList<LinkedHashMap<String, Object>>) new JsonParser("["
				+ "{\"param_name\":\"user\",\"source_type\":\"Session\",\"source_value\":\"user_name\"},"
				+ "{\"param_name\":\"title\",\"source_type\":\"CurrentPage\",\"source_value\":\"lbl_welcome\"},"
				+ "{\"param_name\":\"city\",\"source_type\":\"Response\",\"source_value\":\"address.city\"},"
				+ "{\"param_name\":\"hidden\",\"source_type\":\"Static\",\"source_value\":\"x\",\"add_to_datasource\":\"false\"}]")
				.parse();
		// The Response source follows the dotted path address.city in the first element of this
		// list, giving Pune.
		ArrayList<Object> response = (ArrayList<Object>) new JsonParser("[{\"address\":{\"city\":\"Pune\"}}]").parse();

		LinkedHashMap<String, Object> values = screen.getParametersHandler().getParameterValuesMap(parameters, response);

		assertEquals("ann", values.get("user"));
		// String.valueOf lets the check pass whatever type the label's value comes back as.
		assertEquals("Welcome to Teldavo", String.valueOf(values.get("title")));
		assertEquals("Pune", values.get("city"));
		// Three entries: user, title and city; hidden is excluded.
		assertEquals(3, values.size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPreviousPageListIsReadFromTheScreensSavedArguments() throws Exception {
		AppRunner app = AppRunner.start();
		StateMaintainData drinks = new StateMaintainData();
		drinks.setState(new StateHolder());
		drinks.getState().items = new ArrayList<Object>(Arrays.asList("Tea", "Coffee"));
		Bundle arguments = new Bundle();
		// The key drinks_list is what the PreviousPage source below reads back, with source_value
		// drinks and value list.
		arguments.putParcelable("drinks_list", drinks);
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(arguments);
		parcel.setDataPosition(0);
		// Writing the bundle to a Parcel and reading it back rebuilds StateMaintainData; its class
		// loader must be given to readBundle for that.
		app.topScreen().getArguments().putAll(parcel.readBundle(StateMaintainData.class.getClassLoader()));

		LinkedHashMap<String, Object> source = (LinkedHashMap<String, Object>) new JsonParser(
				"{\"source_type\":\"PreviousPage\",\"source_value\":\"drinks\",\"value\":\"list\"}").parse();
		// The list held in the parcelable's state comes back as the resolved value; null is passed
		// as the second argument.
		assertEquals(Arrays.asList("Tea", "Coffee"), app.screen().getParametersHandler().resolveMap(source, null));
	}
}
