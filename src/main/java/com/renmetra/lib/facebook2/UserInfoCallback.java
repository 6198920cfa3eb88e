/*
 * Turns a finished user-info Graph request into the two forms the owner's UserInfoListener takes:
 * a list holding one LinkedHashMap copy of the fields, and the raw JSON object.
 */
package com.renmetra.lib.facebook2;

import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

class UserInfoCallback implements GraphUserCallback
{

	final FacebookShareHelper	owner;

	UserInfoCallback(FacebookShareHelper owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onCompleted(GraphUser user, Response response)
	{
		if (owner.listener != null)
		{
			ArrayList<Object> data = new ArrayList<Object>();
			JSONObject object = new JSONObject();
			// Any failure while reading the response is logged, and the listener is still called
			// with whatever was gathered, at worst an empty list and an empty JSON object.
			try
			{
				GraphObject graphobject = response.getGraphObject();
				// The copy gives the listener its own map in the source map's iteration order.
				LinkedHashMap<String, Object> dataMap = new LinkedHashMap<String, Object>(graphobject.asMap());
				data.add(dataMap);
				if (graphobject != null)
				{
					object = graphobject.getInnerJSONObject();
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
			owner.listener.onResult(data, object);
		}
	}
}
