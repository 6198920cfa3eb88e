/*
 * Copies each new rating of a RatingBar into the widget's text and fires EventHelper's
 * value-changed handling, whether the change came from the user or from code.
 */
package com.renmetra.lib.config.events;

import android.widget.RatingBar;

import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener{
	
	final EventHelper owner;
	final ControlWidget widget;
	final LinkedHashMap map;
	final ArrayList list;
	
	RatingBarChangeListener(EventHelper owner, ControlWidget widget, LinkedHashMap map, ArrayList list){
		this.owner = owner;
		this.widget = widget;
		this.map = map;
		this.list = list;
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// The float is turned into text as is, so a rating of 4 becomes "4.0" and 3.5 becomes
		// "3.5".
		owner.getControlDataHandler().setControlText(widget, String.valueOf(rating));
		owner.onValueChanged(widget, map, list);
	}

}
