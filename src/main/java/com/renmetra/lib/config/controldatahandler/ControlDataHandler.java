/*
 * Forwards control data work from screens to a ControlDataHandler2 delegate and adds one routine
 * of its own that saves edit-field values. The delegate exists only after createHandler runs, so
 * that call must come before any forwarding method; until then those methods throw
 * NullPointerException. The constructor and attachActivity keep the activity in two fields, one of
 * them cast to HBBaseActivity. saveControlData reads the top screen of that HBBaseActivity and
 * stores each edit control's current text back on the screen.
 */
package com.renmetra.lib.config.controldatahandler;

import android.app.Activity;
import android.os.Bundle;

import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.ICommonControlWork;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ControlDataHandler extends BaseControlDataHandler{
	private static final String className = ControlDataHandler.class.getName();
	/**
	 * Null until createHandler; every forwarding method dereferences it without a check.
	 */
	private ControlDataHandler2 controlHandler;
	private Activity activity;
	/**
	 * Same activity seen as HBBaseActivity; saveControlData does nothing while this is null.
	 */
	HBBaseActivity baseActivity = null;
	
	/**
	 * The cast throws ClassCastException for an activity that is not an HBBaseActivity, and no
	 * delegate is created here.
	 */
	public ControlDataHandler(Activity activity) {
		 super();
		 this.activity =  activity;
		 this.baseActivity = (HBBaseActivity) activity;
	}
	public Object getControlData(ControlWidget control,
			LinkedHashMap<String, Object> mapControlId) {
		return controlHandler.getControlData(control, mapControlId);
	}
	
	/**
	 * Answers with the delegate's getControlVisibility result for the key.
	 */
	public Object getStoredData(String key) {
		return controlHandler.getControlVisibility(key);
	}
	
	/**
	 * Each call builds a new delegate and replaces the one held before.
	 */
	public void createHandler(){
		this.controlHandler = new ControlDataHandler2(activity);
		this.controlHandler.setActivity(activity);
	}
	
	/**
	 * Null activity is checked first, then a missing delegate, so a null activity reports the null
	 * error even before createHandler. Fields change only when both checks pass.
	 */
	public void attachActivity(Activity activity) throws Exception{
		 if(activity != null){
			 if(controlHandler != null){
				 this.controlHandler.setActivity(activity);
				 this.activity = activity;
				 // Unlike the constructor, a non-HBBaseActivity is accepted here and leaves
				 // baseActivity null instead of throwing.
				 this.baseActivity = (activity instanceof HBBaseActivity) ? (HBBaseActivity) activity : null;
			 } else{
				 throw new Exception("Control Handler is not initialize.!");
			 }
		 } else{
			 throw new Exception("NullPointerException Activity Null!");
		 }
	}
	public void processResponse(PropertyKey receiverKey,
			ControlWidget widget, String key, String jsonData,
			ArrayList<Object> controlList, LinkedHashMap<String, Object> map,
			ArrayList<Object> responseList) {
		
		controlHandler.changeObject(receiverKey, widget, key, jsonData, controlList, map, responseList);
	}
	public void bindBundle(ControlWidget widget, Bundle rsp) {
		controlHandler.setControlFromBundle(widget, rsp);
	}
	public void setControlValue(ControlWidget control, Object key,LinkedHashMap<String, Object> mapControlId) {
		controlHandler.applyData(control, key, mapControlId);
		
	}
	public void setControlText(ControlWidget widget, String data) {
		controlHandler.setControlValue(widget, data);
		
	}
	public void setControlList(ControlWidget widget,
			ArrayList<Object> list, boolean isEnable) {
		controlHandler.setListData(widget,list,isEnable);
	}
	/**
	 * A null control is skipped, and any delegate exception is logged rather than thrown.
	 */
	public void setResponseData(ControlWidget control,LinkedHashMap<String, Object> map, ArrayList<Object> responseList) {
		try{
			if(control != null){
				controlHandler.applyDataMap(control, map, responseList);
			}
		}catch(Exception e){
			Logger.error(className + " setResponseData ", e.getMessage());
		}
	}
	
	public void setControlMap(ControlWidget widget,LinkedHashMap<String, Object> mapJsonData, LinkedHashMap<String, Object> mapControlId) {
		controlHandler.setControlDataFromMap(widget, mapJsonData, mapControlId);
	}
	public void setHandlerData(Object data) {
		controlHandler.setDataObject(data);
	}
	/**
	 * Stores the given data for the receiver control id.
	 * 
	 * @param 'receiverControlId' id of the receiving control.
	 * @param 'data' data to store.
	 */
	public void storeValue(String receiverControlId, String data){
		controlHandler.setDataToReceiverId(receiverControlId, data);
	}
	
	/**
	 * The map argument only gates the work: a null map skips it, but the controls come from the
	 * top screen's edit-control map.
	 */
	public void saveControlData(Map<String, ControlWidget> map){
		try {
			if(map != null && baseActivity != null && baseActivity.getTopScreen() != null && 
					baseActivity.getTopScreen().getControlDetails() != null && baseActivity.getTopScreen().getControlDetails().getMapControlEdit() != null && 
					!baseActivity.getTopScreen().getControlDetails().getMapControlEdit().isEmpty()){
				
				// Walks the keys of the top screen's edit-control map in its iteration order.
				Iterator<String> editTextkeySet = baseActivity.getTopScreen().getControlDetails().getMapControlEdit().keySet().iterator();
				String key = null;
				ICommonControlWork baseControl =  null;
				while(editTextkeySet.hasNext()){
					key = editTextkeySet.next();
					
					baseControl = null;
					// Screen-level widgets are searched before the main fragment's, so a key
					// present in both resolves to the screen's control. A key found in neither is
					// skipped.
					if(baseActivity.getTopScreen().getControlWidgets().containsKey(key)){
						 baseControl = (ICommonControlWork) baseActivity.getTopScreen().getControlWidgets().get(key).getControlAsObject();
					}else if (baseActivity.getTopScreen().getMainFragment() != null && baseActivity.getTopScreen().getMainFragment().getControlWidgets() != null && 
							baseActivity.getTopScreen().getMainFragment().getControlWidgets().containsKey(key)){
						baseControl = (ICommonControlWork) baseActivity.getTopScreen().getMainFragment().getControlWidgets().get(key).getControlAsObject();	
					}
					
					if(baseControl != null){
						FormPayload payload = new FormPayload();
						payload.text = baseControl.getData();
						// The payload is stored under the control's ID text, not the map key, with
						// the text taken from getData.
						baseActivity.getTopScreen().addStateHandler(baseControl.getCommonHbControlDetails().getControlIDText(), payload);	
					}
					
				}
				
			}
		} catch (Exception e) {
			Logger.error(className + " #handleData",e.getMessage());
		}
	}
	
	public Bundle createBundle(Map<String, ControlWidget> map){
		return controlHandler.collectBundle(map);
	}
	
	public Object fetchControlData(ControlWidget widget, LinkedHashMap<String, Object> map){
		return controlHandler.getJsonData(widget, map);
	}
	
	public void loadControlData(ControlWidget widget, LinkedHashMap<String, Object> map, ArrayList<Object> responseList){
		controlHandler.changeControlProperty(widget, map, responseList);
	}
	
	public void storeControlData(ControlWidget widget, LinkedHashMap<String, Object> map, ArrayList<Object> responseList){
		controlHandler.reloadControl(widget, map, responseList);
	}
	
	
	
	
}
