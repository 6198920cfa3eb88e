/*
 * Forwards a tap on a map marker in an HBMapView to the MARKER_CLICK actions. The clicked Marker
 * passed in is not read. The view sent is whatever the map view reports as its selected marker
 * view, so the actions see this marker only if that selection is set before the callback.
 */
package com.renmetra.lib.config.events;

import android.util.Log;

import com.google.android.gms.maps.model.Marker;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBMapView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class MapMarkerClickAdapter implements HBMapView.MapMarkerClickListner {
    final EventHelper owner;

    final LinkedHashMap data;
    final ControlWidget widget;
    final HBMapView view;
    final ArrayList list;

    MapMarkerClickAdapter(EventHelper owner, LinkedHashMap data, ControlWidget widget, HBMapView view, ArrayList list) {
        this.owner = owner;
        this.data = data;
        this.widget = widget;
        this.view = view;
        this.list = list;
    }

    @Override
    public void markerClicked(Marker clickedMarker) {
        // Any exception from the actions is caught and logged, so it never reaches the map view.
        try {
            owner.callActionInit(
                    data,
                    widget,
                    this.view.getSelectedMarkerView(),
                    list, EventType.MARKER_CLICK);
        } catch (Exception e) {
            // Logged with the class name as tag and the stack trace, instead of being rethrown.
            Log.e("MapMarkerClickAdapter", "Marker click action failed", e);
        }
    }

}
