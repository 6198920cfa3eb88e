/*
 * An Android Handler that turns a posted Message into the TIME_COMPLETED actions.
 */
package com.renmetra.lib.config.events;

import android.os.Handler;
import android.os.Message;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class MessageHandler extends Handler
{
	final EventHelper owner;

	MessageHandler(EventHelper owner)
	{

		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg)
	{
		@SuppressWarnings("unchecked")
		ArrayList<Object> list = (ArrayList<Object>) msg.obj;
		// msg.obj must be a list holding the data map at index 0 and the widget at index 1. A
		// one-item list passes this check but fails on get(1) with IndexOutOfBoundsException.
		if (list != null && !list.isEmpty())
		{
			@SuppressWarnings("unchecked")
			LinkedHashMap<String, Object> data = (LinkedHashMap<String, Object>) list.get(0);
			ControlWidget widget = (ControlWidget) list.get(1);
			// Only the data and widget are sent; view and list are null.
			this.owner.callActionInit(data, widget, null, null, EventType.TIME_COMPLETED);

		}
	}
}
