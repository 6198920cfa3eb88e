/*
 * Routes a text field's keyboard action to EventHelper's event handler using the widget, map and
 * list captured at creation; only the search and done actions are acted on.
 */
package com.renmetra.lib.config.events;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class ControlEditorActionListener implements TextView.OnEditorActionListener {
	
	final EventHelper owner;
	final ControlWidget widget;
	final LinkedHashMap map;
	final ArrayList list;
	
	ControlEditorActionListener(EventHelper owner, ControlWidget widget, LinkedHashMap map, ArrayList list){
		this.owner = owner;
		this.widget = widget;
		this.map = map;
		this.list = list;
	}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Search runs the text-edit event before the page event; a ConfigException from either
			// is printed and handled stays false.
			if(actionId == EditorInfo.IME_ACTION_SEARCH){
				try {
					owner.getEventHandler().onTextEditEvent(widget, map,list);
					owner.getEventHandler().dispatchPageEvent(widget, map,list); 
					handled = true;
				} catch (ConfigException e) {
					e.printStackTrace();
				}
			}else if(actionId == EditorInfo.IME_ACTION_DONE){
				try {
					// The finally block makes the page event fire even when hiding the keyboard
					// throws.
					try {
						owner.getBaseActivity().getTopScreen().hideKeyboard();
					} finally {
						owner.getEventHandler().dispatchPageEvent(widget, map,list);
					}
					handled= true;
				} catch (ConfigException e) {	
					e.printStackTrace();
				}
			}
			
			// False for any other action, or after a ConfigException, so the TextView goes on with
			// its default handling.
			return handled;
	}	
	
	
}
