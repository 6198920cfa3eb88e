/*
 * Forwards each checked-state change of a compound button to EventHelper.onValueChanged, passing
 * the widget, map data and item list captured at construction; the new checked state itself is not
 * passed on.
 */
package com.renmetra.lib.config.events;

import android.widget.CompoundButton;

import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final EventHelper controller;

    private final ControlWidget widget;

    private final LinkedHashMap mapData;

    private final ArrayList items;

    CheckedChangeListener(EventHelper eventHelper, ControlWidget widget, LinkedHashMap mapData,
                          ArrayList items){
        this.controller = eventHelper;
        this.widget = widget;
        this.mapData = mapData;
        this.items = items;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The boolean is ignored, so checking and unchecking raise the same call.
        controller.onValueChanged(widget, mapData, items);
    }
}
