/*
 * Turns a long press on a grid cell into a LONG_PRESS action. The cell's adapter item becomes the
 * grid's current map data and is passed as the only entry of a fresh item list, together with the
 * view of the pressed row.
 */
package com.renmetra.lib.config.events;

import android.view.View;
import android.widget.AdapterView;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class GridLongClickListener implements AdapterView.OnItemLongClickListener {

    private final EventHelper controller;

    private final CITGridView gridView;

    private final LinkedHashMap mapData;

    private final ControlWidget widget;

    GridLongClickListener(EventHelper eventHelper, CITGridView gridView, LinkedHashMap mapData,
                          ControlWidget widget){
        this.controller = eventHelper;
        this.gridView = gridView;
        this.mapData = mapData;
        this.widget = widget;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // This is set first so that the item list built next, and any action that reads the grid's
        // map data, see the pressed cell; for position 3 the adapter's fourth item is used.
        gridView.setMapData((LinkedHashMap) gridView.getGridView().getGridBaseAdapter().getItem(position));
        ArrayList<Object> items = new ArrayList<Object>();
        items.add(gridView.getMapData());
        View aView = gridView.getGridView().getChildAtForSelectedRow(position);
        controller.callActionInit(mapData, widget,
                aView, items, EventType.LONG_PRESS);
        // Returning true consumes the long press, so no normal item click follows when the
        // finger lifts.
        return true;
    }

}
