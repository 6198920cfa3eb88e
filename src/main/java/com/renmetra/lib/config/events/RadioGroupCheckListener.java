/*
 * Keeps a radio-group widget in step with its selection: a change of button updates the widget's
 * text and fires EventHelper's value-changed handling, and every callback re-registers the widget
 * with the top screen.
 */
package com.renmetra.lib.config.events;

import android.view.View;

import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBCustomRadioGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class RadioGroupCheckListener implements HBCustomRadioGroup.onGroupCheckedChangeListner{

	final EventHelper owner;
	final ControlWidget widget;
	final LinkedHashMap map;
	final ArrayList list;
	
	RadioGroupCheckListener(EventHelper owner, ControlWidget widget, LinkedHashMap map, ArrayList list){
		this.owner = owner;
		this.widget = widget;
		this.map = map;
		this.list = list;
	}
	
	@Override
	public void onCheckedChanged(HBCustomRadioGroup group, View view) {
		// Re-selecting the button already recorded, e.g. id 7 after 7, changes no text and fires
		// no value event.
		if (widget.getLastSelectedRadioButton() != view.getId()) {
			owner.getControlDataHandler().setControlText(widget, String.valueOf(group.getData()));
			owner.onValueChanged(widget, map, list);
		}
		// The id is recorded, the group stored as the control object and the widget put back under
		// its id on every callback, whether or not the value changed.
		widget.setLastSelectedRadioButton(view.getId());
		widget.setControlAsObject(group);
		owner.baseActivity.getTopScreen().putControlWidget(widget.getStrIdText(), widget);
	}

}
