/*
 * Passes an item tap in an HBListView to EventHelper.handleListItemSelect, using the widget's
 * control object as the source and the list's input data for the tapped position.
 */
package com.renmetra.lib.config.events;

import android.view.View;
import android.widget.AdapterView;

import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBListView;

import java.util.LinkedHashMap;

class HBListItemClickListener implements AdapterView.OnItemClickListener {

    private final EventHelper controller;

    private final ControlWidget widget;

    private final LinkedHashMap mapData;

    private final HBListView listView;

    HBListItemClickListener(EventHelper eventHelper, ControlWidget widget, LinkedHashMap mapData,
                          HBListView listView){
        this.controller = eventHelper;
        this.widget = widget;
        this.mapData = mapData;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            final int position, long id) {
        // Unlike the long-press and swipe listeners, this one stores no map data; the position
        // goes through unchanged.
        controller.handleListItemSelect(widget.getControlAsObject(), position,view,
                widget, mapData, listView.getSelectedInputData(position));
    }

}
