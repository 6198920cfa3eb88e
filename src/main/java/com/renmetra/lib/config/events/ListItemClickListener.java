/*
 * Passes an item tap in a CITListView to EventHelper.handleListItemSelect with the widget's
 * control object, the tapped position and view, and the list's input data for that position.
 */
package com.renmetra.lib.config.events;

import android.view.View;
import android.widget.AdapterView;

import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.LinkedHashMap;

class ListItemClickListener implements AdapterView.OnItemClickListener{

    private final EventHelper controller;

    private final ControlWidget widget;

    private final LinkedHashMap mapData;

    private final CITListView listView;

    ListItemClickListener(EventHelper eventHelper, ControlWidget widget, LinkedHashMap mapData,
                          CITListView listView){
        this.controller = eventHelper;
        this.widget = widget;
        this.mapData = mapData;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            final int position, long id) {
        // The id argument from the adapter is ignored; only the position identifies the row.
        controller.handleListItemSelect(widget.getControlAsObject(), position,view,
                widget, mapData, listView.getSelectedInputData(position));
    }

}
