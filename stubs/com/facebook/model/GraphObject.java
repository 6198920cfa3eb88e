// Stand-in for the Facebook Android SDK 3.x model.GraphObject: a Graph API object over its JSON.
package com.facebook.model;

import org.json.JSONObject;

import java.util.Map;

public interface GraphObject {
	Map<String, Object> asMap();

	JSONObject getInnerJSONObject();
}
