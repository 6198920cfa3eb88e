package com.renmetra.lib.facebook2;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Receives Graph user data. The callback shown always passes non-null arguments, which may be
 * empty.
 */
public interface UserInfoListener
{
	/**
	 * Callback which is fired up after the Facebook Graph request call is completed
	 * 
	 * @param responseList
	 *            a list holding the user's fields as a {@link java.util.LinkedHashMap}
	 * @param response
	 *            a {@link JSONObject} response containing the user info
	 */
	public void onResult(ArrayList<Object> responseList, JSONObject response);
}
