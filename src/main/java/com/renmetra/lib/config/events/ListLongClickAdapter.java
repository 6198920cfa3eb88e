/*
 * Runs the LONG_PRESS actions when a row of an HBListView is held down. The row's map is taken
 * from the list's adapter by position. EventHelper.callActionInit then receives the row's child
 * view, the data and widget of the control, and the list fixed at construction.
 */
package com.renmetra.lib.config.events;

import android.view.View;
import android.widget.AdapterView;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class ListLongClickAdapter implements AdapterView.OnItemLongClickListener {
    final EventHelper owner;
    final HBListView listView;
    final LinkedHashMap data;
    final ControlWidget widget;
    final ArrayList list;

    ListLongClickAdapter(EventHelper owner, HBListView listView, LinkedHashMap data, ControlWidget widget, ArrayList list) {
        this.owner = owner;
        this.listView = listView;
        this.data = data;
        this.widget = widget;
        this.list = list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                   int item, long id)

    {

        // The pressed row's map is stored on the list and shared through getEventHandler before
        // the actions run, so they read this row.
        listView.setMapData((LinkedHashMap) listView.getAdapter().getItem(item));
        owner.getEventHandler().setResponseObject((Object) listView.getMapData());

        // The position from the callback picks the row's child view, which the actions get as
        // their view.
        View v = listView.getChildAtForSelectedRow(item);

        owner.callActionInit(data, widget, v, list,
                EventType.LONG_PRESS);
        // True consumes the press, so no click on the same row follows.
        return true;
    }
}
