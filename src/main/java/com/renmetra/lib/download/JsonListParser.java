package com.renmetra.lib.download;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * @description JsonListParser is a utility class which parse Json 
 * array list of object in to <code>ArrayList</code> of object.
 * @see JsonParser
 */
public class JsonListParser{
	/**
	 * @description parseList will parse Json array list of object in to <code>ArrayList</code>
	 * of object. A single root object is returned as the only element of the list.
	 * @param jsonString
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<Object> parseList(String jsonString) {
		Object result ;
		ArrayList<Object> list = new ArrayList<Object>();
		try {
			result = new JsonParser(jsonString).parse();
			if (result != null) {
				if (result instanceof LinkedHashMap)	 {
					list.add(result);
				} else if (result instanceof ArrayList) {
					list = (ArrayList<Object>) result;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	return list;
	}
}
