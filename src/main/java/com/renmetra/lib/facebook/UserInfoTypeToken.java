package com.renmetra.lib.facebook;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;

/**
 * The type of the stored user info: field name to value.
 */
class UserInfoTypeToken extends TypeToken<LinkedHashMap<String, String>>
{

	UserInfoTypeToken(HBFacebookActivity owner)
	{
		super();
	}
}
