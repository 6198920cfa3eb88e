/*
 * Routes focus changes of a view to the event handler, choosing between a device event and a page
 * event by the focus flag. A ConfigException from either dispatch is caught and printed, so it
 * never leaves the focus callback.
 */
package com.renmetra.lib.config.events;

import android.view.View;

import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class FocusChangeListener implements View.OnFocusChangeListener {

    private final EventHelper controller;

    private final ControlWidget widget;

    private final LinkedHashMap mapData;

    private final ArrayList items;

    FocusChangeListener(EventHelper eventHelper, ControlWidget widget, LinkedHashMap mapData,
                        ArrayList items){
        this.controller = eventHelper;
        this.widget = widget;
        this.mapData = mapData;
        this.items = items;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        try {
            // Gaining focus runs the begin-editing actions; losing it runs the end-editing ones.
            if (hasFocus) {
                controller.getEventHandler().dispatchDeviceEvent(widget, mapData, items);
            } else {
                    controller.getEventHandler().dispatchPageEvent(widget, mapData, items);
            }
        }catch (ConfigException configException){
            configException.printStackTrace();
        }
    }

}
