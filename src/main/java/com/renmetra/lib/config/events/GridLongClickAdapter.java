/*
 * Runs the LONG_PRESS actions for a long press on an HBGrid cell. The cell's map from the grid
 * adapter is stored on the grid and set as the event handler's response object.
 * EventHelper.callActionInit then gets that cell's child view with the data, widget and list fixed
 * at construction.
 */
package com.renmetra.lib.config.events;

import android.view.View;
import android.widget.AdapterView;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBGrid;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class GridLongClickAdapter implements AdapterView.OnItemLongClickListener {
    final EventHelper owner;
    final HBGrid grid;
    final LinkedHashMap data;
    final ControlWidget widget;
    /**
     * The same list instance goes to the actions on every press, unlike the CIT list adapter,
     * which builds a new one each time.
     */
    final ArrayList list;

    GridLongClickAdapter(EventHelper owner, HBGrid grid, LinkedHashMap data, ControlWidget widget, ArrayList list) {
        this.owner = owner;
        this.grid = grid;
        this.data = data;
        this.widget = widget;
        this.list = list;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int item,
                                   long id)

    {

        // The row map is stored on the grid and through getEventHandler before the actions run,
        // so they read the pressed cell.
        grid.setMapData((LinkedHashMap) grid.getAdapter().getItem(item));
        owner.getEventHandler().setResponseObject((Object) grid.getMapData());

        View v = grid.getChildAtForSelectedRow(item);

        owner.callActionInit(data, widget, v, list, EventType.LONG_PRESS);

        // Returning false leaves the long press unconsumed, unlike the list adapters, so a normal
        // item click may also follow.
        return false;
    }
}
