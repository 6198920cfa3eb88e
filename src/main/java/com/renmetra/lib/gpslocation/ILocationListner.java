/*
 * Receives LOCATION_SUCCESS or LOCATION_ERROR events from LocationHandler, with its widget and
 * that event's property map.
 */
package com.renmetra.lib.gpslocation;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.LinkedHashMap;

public interface ILocationListner {

	void onLocationCallBack(EventType eventType, ControlWidget controlWidget, LinkedHashMap<String, Object> mapEventProps);

}
