/*
 * Forwards each click on the view to EventHelper's event handler as a view event, with the widget,
 * configuration map and data list captured at creation.
 */
package com.renmetra.lib.config.events;

import android.view.View;

import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class ControlClickListener implements View.OnClickListener{
	
	final EventHelper owner;
	final ControlWidget widget;
	final LinkedHashMap map;
	final ArrayList list;
	
	ControlClickListener(EventHelper owner, ControlWidget widget, LinkedHashMap map, ArrayList list){
		this.owner = owner;
		this.widget = widget;
		this.map = map;
		this.list = list;
	}
	
	@Override
	public void onClick(View v) {
		owner.getEventHandler().dispatchViewEvent(widget, map, v,list);
	}

}
