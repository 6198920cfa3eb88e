/*
 * Turns a long press on a row of a CITListView into a LONG_PRESS action run through
 * EventHelper.callActionInit. The pressed row's map is read from the list's adapter, stored on the
 * view and passed on in a one-item list. The call also carries the row's child view and the data
 * and widget given at construction.
 */
package com.renmetra.lib.config.events;

import android.view.View;
import android.widget.AdapterView;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class CITListLongClickAdapter implements AdapterView.OnItemLongClickListener {

    final EventHelper owner;
    final CITListView view;
    final LinkedHashMap data;
    final ControlWidget widget;


    CITListLongClickAdapter(EventHelper owner, CITListView view, LinkedHashMap data, ControlWidget widget) {
        this.owner = owner;
        this.view = view;
        this.data = data;
        this.widget = widget;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View rowView,
                                   int item, long id) {

        // The adapter item at the pressed position is cast to a map, so a row whose item is not a
        // LinkedHashMap throws ClassCastException here.
        view.setMapData((LinkedHashMap) view.getListView().getAdapter().getItem(item));
        // Each press builds a fresh list holding only the pressed row's map, and that list goes to
        // the actions. setResponseObject is not called here.
        ArrayList<Object> list = new ArrayList<Object>();
        list.add(view.getMapData());

        View v = view.getChildAtForSelectedRow(item);

        owner.callActionInit(data, widget, v, list, EventType.LONG_PRESS);

        // Returning true consumes the long press, so no item click follows on release.
        return true;
    }
}
