/*
 * Runs the MARKER_WINDOW_CLICK actions when a marker's window on an HBMapView is tapped. As in the
 * marker click adapter, the Marker argument is ignored and the target view is the map view's
 * selected marker view.
 */
package com.renmetra.lib.config.events;

import com.google.android.gms.maps.model.Marker;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBMapView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class WindowClickAdapter implements HBMapView.MarketWindowClickListener {
    final EventHelper owner;
    final LinkedHashMap data;
    final ControlWidget widget;
    final HBMapView view;
    final ArrayList list;

    WindowClickAdapter(EventHelper owner, LinkedHashMap data, ControlWidget widget, HBMapView view, ArrayList list) {
        this.owner = owner;
        this.data = data;
        this.widget = widget;
        this.view = view;
        this.list = list;
    }

    @Override
    public void onMarketWindwoClickListener(Marker clickedMarker) {
        try {
            owner.callActionInit(
                    data,
                    widget,
                    this.view.getSelectedMarkerView(),
                    list, EventType.MARKER_WINDOW_CLICK);


        } catch (Exception e) {
            // The stack trace is printed and the exception dropped, so the map callback returns
            // normally.
            e.printStackTrace();
        }
    }

}
