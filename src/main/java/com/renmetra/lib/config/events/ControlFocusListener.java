/*
 * Turns focus changes of a control into events for EventHelper's event handler, using the widget,
 * map and list captured at creation; a ConfigException is printed and not passed on.
 */
package com.renmetra.lib.config.events;

import android.view.View;

import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class ControlFocusListener implements View.OnFocusChangeListener {
			
	final EventHelper owner;
	final ControlWidget widget;
	final LinkedHashMap map;
	final ArrayList list;
	
	ControlFocusListener(EventHelper owner, ControlWidget widget, LinkedHashMap map, ArrayList list){
		this.owner = owner;
		this.widget = widget;
		this.map = map;
		this.list = list;
	}
	
	public void onFocusChange(View v, boolean hasFocus) {
		try {
			// Gaining focus dispatches a device event, losing it a page event.
			if(hasFocus){
				owner.getEventHandler().dispatchDeviceEvent(widget, map,list);
			}else{
				owner.getEventHandler().dispatchPageEvent(widget,map, list);
			}
		} catch (ConfigException e) {	
			e.printStackTrace();
		}
	}	
	
	
}
