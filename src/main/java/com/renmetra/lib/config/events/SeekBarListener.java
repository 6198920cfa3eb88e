/*
 * Mirrors a seek bar's progress into the widget's text and then reports a value change; the touch
 * start and stop callbacks do nothing.
 */
package com.renmetra.lib.config.events;

import android.widget.SeekBar;

import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final EventHelper controller;

    private final ControlWidget widget;

    private final LinkedHashMap mapData;

    private final ArrayList items;

    SeekBarListener(EventHelper eventHelper, ControlWidget widget, LinkedHashMap mapData,
                    ArrayList items){
        this.controller = eventHelper;
        this.widget = widget;
        this.mapData = mapData;
        this.items = items;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

        // The text is set before onValueChanged so the change handler reads the new value;
        // progress 42 becomes the text "42". The fromUser flag is ignored, so programmatic changes
        // are reported too.
        controller.getControlDataHandler().setControlText(widget,String.valueOf(i));
        controller.onValueChanged(widget, mapData, items);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
