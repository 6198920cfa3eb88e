/*
 * Adapts the horizontal list view's own item-click callback to EventHelper.handleListItemSelect. A
 * tap in an HBHorizontalListView therefore takes the same path as taps in the vertical list and
 * grid listeners, with the widget's control object as the source.
 */
package com.renmetra.lib.config.events;

import android.view.View;

import com.renmetra.lib.horizontallistview.widget.HorizontalAdapterView;
import com.renmetra.lib.horizontallistview.widget.OnHorizontalItemClickListener;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBHorizontalListView;

import java.util.LinkedHashMap;

class HorizontalItemClickListener implements OnHorizontalItemClickListener{

    private final EventHelper controller;

    private final ControlWidget widget;

    private final LinkedHashMap mapData;

    private final HBHorizontalListView horizontalListView;

    HorizontalItemClickListener(EventHelper eventHelper, ControlWidget widget, LinkedHashMap mapData,
                                HBHorizontalListView horizontalListView){
        this.controller = eventHelper;
        this.widget = widget;
        this.mapData = mapData;
        this.horizontalListView = horizontalListView;
    }

    @Override
    public void onItemClick(HorizontalAdapterView<?> parent, View view, int position, long id) {
        // The position from the horizontal adapter view is used both to pick the input data and as
        // the selected index, with no remapping.
        controller.handleListItemSelect(widget.getControlAsObject(), position,view,
                widget, mapData, horizontalListView.getSelectedInputData(position));
    }
}
