/*
 * Completes a workflow run started by DataSourceHelper: it wraps the response map as the single
 * item of a data list, dismisses the run's load dialog and passes the list to the helper's
 * listener as a success.
 */
package com.renmetra.lib.config.datasource;

import android.app.ProgressDialog;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.dorlerix.FlowCallback;

import java.util.ArrayList;
import java.util.Map;

class DataSourceHelperCallback implements FlowCallback {

	final DataSourceHelper helper;	
	
	DataSourceHelperCallback(DataSourceHelper helper){
		this.helper = helper;
	}
	
	@Override
	public void onFlowComplete(String requestCode, String url, Map<String, Object> response, ControlWidget widget, EventType eventType, ProgressDialog dialog) {
		ArrayList<Object> data = new ArrayList<Object>() ;
		data.add(response);
		// A dialog stored under the URL in the helper's map takes precedence over the one passed
		// in.
		if (helper.progressDialogs!= null && helper.progressDialogs.containsKey(url)) {
			dialog = helper.progressDialogs.get(url);
		}
		if(dialog!=null){
			dialog.dismiss();
		}
		if(helper.listener!=null){
			helper.listener.onSuccess(data, requestCode, widget, eventType);
		}
		
	}

}
