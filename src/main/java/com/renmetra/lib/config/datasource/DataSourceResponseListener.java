/*
 * Takes the result of a Facebook user-details request and reports it to DataSourceHandler as a
 * normal data source response. It stores the JSON on the widget and registers the widget on the
 * top screen under its id. It then builds a one-element list marked with success and message
 * fields and passes it to onSuccess. A "not found" result also goes through onSuccess, with
 * success set to "0", never through onFailure.
 */
package com.renmetra.lib.config.datasource;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.facebook2.UserInfoListener;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

class DataSourceResponseListener implements UserInfoListener{

	final DataSourceHandler owner;
	final ControlWidget widget;
	final String key;
	final EventType eventType;
	

	DataSourceResponseListener(DataSourceHandler owner, ControlWidget widget,
			String key, EventType eventType) {
		this.owner = owner;
		this.widget = widget;
		this.key = key;
		this.eventType = eventType;
	} 
	
	@Override
	public void onResult(ArrayList<Object> userDetails, JSONObject jsonObject) {

		this.widget.setJson(jsonObject);
		
		 // The widget is put on the top screen under its id text, replacing any entry with that
		 // id.
		 owner.sourceManager.getBaseActivity().getTopScreen().putControlWidget(this.widget.getStrIdText(), this.widget);
		 ArrayList<Object> list = null;
		 
		 
		 if(userDetails != null && !userDetails.isEmpty()){
			 
			 // Only the first detail map is kept, and the flags are added to that same map. For
			 // [{name:"A"}] the result is [{name:"A", success:"1", message:"User details
			 // found."}]. A null first element is replaced with an empty map.
			 LinkedHashMap<String, Object> userMap = (LinkedHashMap<String, Object>) userDetails.get(0);
			 if(userMap == null){
				 userMap = new LinkedHashMap<String, Object>();
			 }
			 userMap.put("success", "1");
			 userMap.put("message", "User details found.");
			 list = new ArrayList<Object>();
			 list.add(userMap);
			 
		 }else{
			 
			 LinkedHashMap<String, Object> userMap = new LinkedHashMap<String, Object>();
			 userMap.put("success", "0");
			 userMap.put("message", "User details not found.");
			 list = new ArrayList<Object>();
			 list.add(userMap);
			 
		 }
		 
		 // The list is stored on the owner before onSuccess, which receives the same list.
		 owner.responseList = list;
		 owner.onSuccess(owner.responseList, this.key, this.widget,eventType);
		
	}

	
	

	
}
