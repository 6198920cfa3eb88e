/*
 * Runs the MARKER_DRAG actions when a marker drag on an HBMapView ends. As with marker clicks, the
 * Marker argument is not used. The actions get the map view's selected marker view with the data,
 * widget and list given at construction.
 */
package com.renmetra.lib.config.events;

import com.google.android.gms.maps.model.Marker;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBMapView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class MarkerDragAdapter implements HBMapView.MarkerDragListener {
    final EventHelper owner;
    final LinkedHashMap data;
    final ControlWidget widget;
    final HBMapView view;
    final ArrayList list;

    MarkerDragAdapter(EventHelper owner, LinkedHashMap data, ControlWidget widget, HBMapView view, ArrayList list) {
        this.owner = owner;
        this.data = data;
        this.widget = widget;
        this.view = view;
        this.list = list;
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

        // There is no try/catch here, unlike the click adapters, so an exception from the actions
        // propagates to the caller of onMarkerDragEnd.
        this.owner.callActionInit(data,
                widget,
                this.view.getSelectedMarkerView(),
                list, EventType.MARKER_DRAG);

    }

}
