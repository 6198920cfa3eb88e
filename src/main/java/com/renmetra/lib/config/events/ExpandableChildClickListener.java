/*
 * Handles a child tap in a CITExpandableListView. It records the tapped view's control details,
 * stores the tapped child's row map on the inner list view, and hands the selection to
 * EventHelper.handleListItemSelect. The position it sends on may be replaced by one read from that
 * map.
 */
package com.renmetra.lib.config.events;

import android.view.View;
import android.widget.ExpandableListView;

import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class ExpandableChildClickListener implements ExpandableListView.OnChildClickListener {

    private final EventHelper controller;

    private final CITExpandableListView expandableView;

    private final ControlWidget widget;

    private final LinkedHashMap mapData;

    ExpandableChildClickListener(EventHelper eventHelper, CITExpandableListView expandableView,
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
        // This must run before the position check below, which reads the map set here; the child
        // lists are indexed by group first, then by child, and each group entry is cast to a list
        // of row maps.
        expandableView.getExpandableListView().setMapData(((LinkedHashMap)((ArrayList)
                expandableView.getExpandableListView().
                        getListChildGroupWise().get(groupPosition)).get(childPosition)));
        // A position stored in the child data takes precedence over the clicked position
        if(expandableView.getExpandableListView().getMapData()!=null
                &&expandableView.getExpandableListView().getMapData().
                containsKey("##@@%%^^position##@@%%^^"))
        {
            // The stored value is turned into text and parsed, so a non-numeric value throws
            // NumberFormatException out of the click.
            childPosition =Integer.parseInt(String.valueOf(expandableView.getExpandableListView().getMapData().
                    get("##@@%%^^position##@@%%^^")));
        }
        controller.handleListItemSelect(expandableView, childPosition,view,
                widget, mapData, expandableView.getExpandableListView().
                        getSelectedInputData(groupPosition,childPosition));
        // Reporting the click as not handled leaves the list's default child-click processing in
        // place.
        return false;
    }
}
