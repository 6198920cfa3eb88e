/*
 * Handles a group-header tap in an HBExpandableListView. The tapped group's map becomes the
 * selected group data, which is set as the event handler's response object before a data event is
 * dispatched for the widget.
 */
package com.renmetra.lib.config.events;

import android.view.View;
import android.widget.ExpandableListView;

import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBExpandableListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class ExpandableGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final EventHelper controller;

    private final HBExpandableListView expandableView;

    private final ControlWidget widget;

    private final LinkedHashMap mapData;

    private final ArrayList items;

    ExpandableGroupClickListener(EventHelper eventHelper, HBExpandableListView expandableView,
                                 ControlWidget widget, LinkedHashMap mapData, ArrayList items){
        this.controller = eventHelper;
        this.expandableView = expandableView;
        this.widget = widget;
        this.mapData = mapData;
        this.items = items;
    }


    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view,
                                int groupPosition, long l) {
        controller.retrieveControlDetails(view);
        // The group is picked by position in the group data list, so the position must lie within
        // that list.
        expandableView.setSelectedGroupMapData((LinkedHashMap) expandableView.getListMapGroupData().get(groupPosition));
        controller.getEventHandler().setResponseObject(expandableView.getSelectedGroupData());
        controller.getEventHandler().dispatchDataEvent(widget, mapData, view, items);
        // Returning false lets the list expand or collapse the group as usual after the event is
        // dispatched.
        return false;
    }

}
