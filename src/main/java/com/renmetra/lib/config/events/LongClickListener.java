/*
 * Turns a long press on any view into a LONG_PRESS action for the widget, passing the pressed view
 * and the item list fixed at construction.
 */
package com.renmetra.lib.config.events;

import android.view.View;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class LongClickListener implements View.OnLongClickListener {

    private final ControlWidget widget;

    private final LinkedHashMap mapData;

    private final EventHelper controller;

    private final ArrayList items;

    LongClickListener(EventHelper eventHelper, LinkedHashMap mapData, ControlWidget widget,
                      ArrayList items) {
        this.controller = eventHelper;
        this.mapData = mapData;
        this.widget = widget;
        this.items = items;
    }

    @Override
    public boolean onLongClick(View v) {
        controller.callActionInit(mapData, widget, v, items, EventType.LONG_PRESS);
        // Returning true marks the press as handled, so the view does not also run its normal
        // click afterwards.
        return true;
    }

}
