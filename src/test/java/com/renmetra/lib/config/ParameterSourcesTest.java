package com.renmetra.lib.config;

import static org.junit.Assert.assertEquals;

import com.renmetra.lib.download.JsonParser;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** A request's parameters are resolved from a session, a control of the screen and the response. */
@RunWith(RobolectricTestRunner.class)
public class ParameterSourcesTest {

	@Test
	@SuppressWarnings("unchecked")
	public void eachParameterTakesTheValueOfItsSource() throws Exception {
		ControlDetails screen = AppRunner.start().screen();
		screen.getParametersHandler().storeParameter("user_name", "ann", "1");
		ArrayList<LinkedHashMap<String, Object>> parameters = (ArrayList<LinkedHashMap<String, Object>>) new JsonParser("["
				+ "{\"param_name\":\"user\",\"source_type\":\"Session\",\"source_value\":\"user_name\"},"
				+ "{\"param_name\":\"title\",\"source_type\":\"CurrentPage\",\"source_value\":\"lbl_welcome\"},"
				+ "{\"param_name\":\"city\",\"source_type\":\"Response\",\"source_value\":\"address.city\"},"
				+ "{\"param_name\":\"hidden\",\"source_type\":\"Static\",\"source_value\":\"x\",\"add_to_datasource\":\"false\"}]")
				.parse();
		ArrayList<Object> response = (ArrayList<Object>) new JsonParser("[{\"address\":{\"city\":\"Pune\"}}]").parse();

		LinkedHashMap<String, Object> values = screen.getParametersHandler().getParameterValuesMap(parameters, response);

		assertEquals("ann", values.get("user"));
		assertEquals("Welcome to Teldavo", String.valueOf(values.get("title")));
		assertEquals("Pune", values.get("city"));
		assertEquals(3, values.size());
	}
}
