/*
 * Receives a finished request's outcome: both methods get the parsed list, request code, widget
 * and event type; onFailure also gets a status code.
 */
package com.renmetra.lib.download;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;

public interface ResultCallback {
    public void onSuccess(ArrayList<Object> objList, String requestCode, final ControlWidget widget, EventType eventType);
    public void onFailure(ArrayList<Object> objList, int statusCode, String requestCode, final ControlWidget widget, EventType eventType);
}
