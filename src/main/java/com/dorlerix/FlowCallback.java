/*
 * Callback that receives a finished workflow's result map together with the request tag, data
 * source name and UI objects the request carried.
 */
package com.dorlerix;

import android.app.ProgressDialog;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.Map;

public interface FlowCallback {

    void onFlowComplete(String requestTag, String dataSourceName, Map<String, Object> stringObjectMap, ControlWidget controlWidget, EventType eventType, ProgressDialog progressDialog);

}
