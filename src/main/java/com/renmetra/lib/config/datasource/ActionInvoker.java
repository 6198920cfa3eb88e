/*
 * Contract through which DataSourceHelper hands over a request while offline and not pending,
 * instead of sending it.
 */
package com.renmetra.lib.config.datasource;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.LinkedHashMap;

public interface ActionInvoker {
	public void storeSessionValue(String actionId, LinkedHashMap<String, Object> parameters, ControlWidget widget, LinkedHashMap<String, Object> map, EventType eventType);
}
