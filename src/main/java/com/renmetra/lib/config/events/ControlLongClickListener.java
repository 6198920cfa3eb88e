/*
 * Forwards a long press on the view to EventHelper's event handler as a layout event, with the
 * widget, map and list captured at creation.
 */
package com.renmetra.lib.config.events;

import android.view.View;

import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class ControlLongClickListener implements View.OnLongClickListener{

	final EventHelper owner;
	final ControlWidget widget;
	final LinkedHashMap map;
	final ArrayList list;
	
	ControlLongClickListener(EventHelper owner, ControlWidget widget, LinkedHashMap map, ArrayList list){
		this.owner = owner;
		this.widget = widget;
		this.map = map;
		this.list = list;
	}
	
	@Override
	public boolean onLongClick(View v) {
		owner.getEventHandler().dispatchLayoutEvent(widget, map, v,list);
		// Returning true consumes the long press, so no click follows it on the same view.
		return true;
	}

	
}
