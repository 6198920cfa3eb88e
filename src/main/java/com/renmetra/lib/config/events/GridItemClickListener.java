/*
 * Passes a tap on a CITGridView cell to EventHelper.handleListItemSelect, with the widget's
 * control object as the source and the grid's input data for the tapped position.
 */
package com.renmetra.lib.config.events;

import android.view.View;
import android.widget.AdapterView;

import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.LinkedHashMap;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    private final EventHelper controller;

    private final ControlWidget widget;

    private final LinkedHashMap mapData;

    private final CITGridView gridView;

    GridItemClickListener(EventHelper eventHelper, ControlWidget widget, LinkedHashMap mapData,
                          CITGridView gridView){
        this.controller = eventHelper;
        this.widget = widget;
        this.mapData = mapData;
        this.gridView = gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view,
                            final int position, long id) {
        // The selected input data is read at tap time, so it reflects the grid's state when the
        // cell is touched rather than when the listener was built.
        controller.handleListItemSelect(widget.getControlAsObject(), position,view,
                widget, mapData, gridView.getSelectedInputData(position));
    }

}
