package com.renmetra.lib.config.action;

import com.renmetra.fragments.DataCallback;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Base for the action helper. It holds the DataCallback that navigation and back actions report
 * to, which is null until setDataCallback is called.
 */
abstract class BaseHelper {

	private DataCallback dataCallback;

	public void setDataCallback(DataCallback dataCallback) {
		this.dataCallback = dataCallback;
	}

	public DataCallback getDataCallback() {
		return dataCallback;
	}

	/**
	 * Subclasses reload the widget's data source for a pull-to-refresh with the given action
	 * config, items and event type.
	 */
	abstract void onPullRefresh(ControlWidget widget, LinkedHashMap<String, Object> params,
			ArrayList<Object> items, EventType eventType);
}
