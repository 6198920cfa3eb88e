/*
 * Turns a Graph friends response into the list and raw JSON passed to the helper's listener. The
 * inner JSON is parsed by JsonListParser. If the first element is a map with a data key, it gains
 * success "1" for a non-empty data list and "0" otherwise. A parsing error still delivers whatever
 * was built, starting from an empty list and an empty object.
 */
package com.renmetra.lib.facebook2;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;
import com.renmetra.lib.download.JsonListParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

class FeedCallback implements Request.Callback {
    final FacebookShareHelper owner;

    FeedCallback(FacebookShareHelper owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCompleted(Response response) {

	try {
	    ArrayList<Object> list = new ArrayList<Object>();
	    JSONObject resultObj = new JSONObject();
	    try {
		GraphObject graphObject = response.getGraphObject();
		if (graphObject != null && graphObject.getInnerJSONObject() != null) {
		    resultObj = graphObject.getInnerJSONObject();
		    String resultString = graphObject.getInnerJSONObject().toString();
		    JsonListParser jsonListParser = new JsonListParser();
		    list = jsonListParser.parseList(resultString);
		    if(list!=null){
			if (list.size() > 0)
			{
			    LinkedHashMap<String, Object> resultMap = (LinkedHashMap<String, Object>) list.get(0);
			    if(resultMap!=null && resultMap.containsKey("data")){
				ArrayList<Object> arrayList = (ArrayList<Object>) resultMap.get("data");
				if(arrayList!=null && !arrayList.isEmpty() && arrayList.size()!=0){
				    resultMap.put("success", "1");	
				}else{
				    resultMap.put("success", "0");
				}
			    }
			    list.set(0, resultMap);
			}
		    }
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    // The outer catch also covers a missing listener or an exception thrown by the listener.
	    owner.listener.onResult(list,resultObj);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
}
