/*
 * Handles a child tap in an HBExpandableListView by recording the tapped view's details, storing
 * the child's row map on the list, and dispatching a click event with that child's input data.
 * Unlike the CIT variant, it always uses the clicked indices.
 */
package com.renmetra.lib.config.events;

import android.view.View;
import android.widget.ExpandableListView;

import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBExpandableListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class HBExpandableChildClickListener implements ExpandableListView.OnChildClickListener {

    private final EventHelper controller;

    private final HBExpandableListView expandableView;

    private final ControlWidget widget;

    private final LinkedHashMap mapData;

    HBExpandableChildClickListener(EventHelper eventHelper, HBExpandableListView expandableView,
                                 ControlWidget widget, LinkedHashMap mapData){
        this.controller = eventHelper;
        this.expandableView = expandableView;
        this.widget = widget;
        this.mapData = mapData;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition,
                                    int childPosition, long l) {
        controller.retrieveControlDetails(view);
        // The row map is taken from the per-group child lists, group index first and then child
        // index, before the click event is dispatched so that handlers can read it.
        expandableView.setMapData((LinkedHashMap)((ArrayList)expandableView.
                getListChildGroupWise().get(groupPosition)).get(childPosition));
        controller.getEventHandler().dispatchClickEvent(widget, mapData, view,
                expandableView.
                        getSelectedInputData(groupPosition, childPosition));
        return false;
    }
}
