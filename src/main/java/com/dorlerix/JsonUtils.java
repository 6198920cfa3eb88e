package com.dorlerix;

import com.renmetra.lib.download.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns workflow settings JSON into the collections the engine keeps, with the same conversion
 * as {@link JsonParser}.
 */
class JsonUtils {

	@SuppressWarnings("unchecked")
	static LinkedHashMap<String, Object> toMap(JSONObject object) throws JSONException {
		return (LinkedHashMap<String, Object>) new JsonParser(object.toString()).parse();
	}

	@SuppressWarnings("unchecked")
	static ArrayList<Object> toList(JSONArray array) throws JSONException {
		return (ArrayList<Object>) new JsonParser(array.toString()).parse();
	}
}
