package com.renmetra.lib.download;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Turns JSON text into the plain collections the engine binds: an object becomes a
 * LinkedHashMap (keys in document order), an array an ArrayList, and strings, numbers and
 * booleans stay as they are; JSON null becomes "".
 * @see JsonListParser
 */
public class JsonParser {

	private final String json;

	public JsonParser(String json) {
		this.json = json;
	}

	/**
	 * Returns the root as a LinkedHashMap or ArrayList (a bare value is returned as it is), or null
	 * for empty text. Malformed text throws JSONException.
	 */
	public Object parse() throws JSONException {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		return convert(new JSONTokener(json.trim()).nextValue());
	}

	private static Object convert(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, convert(object.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>(array.length());
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.get(i)));
			}
			return list;
		}
		if (value == null || value == JSONObject.NULL) {
			return "";
		}
		return value;
	}
}
