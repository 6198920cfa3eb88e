/*
 * Handles a request result whose body may be JSON. A non-empty body is parsed, stored on the
 * widget, and the widget is registered on the top screen; only then does the status code choose
 * between onSuccess and onFailure on the owner. Unlike the purely code-based handlers, this one
 * updates the widget's JSON even for an error status.
 */
package com.renmetra.lib.config.datasource;

import android.text.TextUtils;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.linkedin.RequestResultListener;
import com.renmetra.lib.linkedin.RequestType;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseHandler implements RequestResultListener {
    final DataSourceHandler owner;
    final EventType eventType;
    final String strKey;
    final ControlWidget widget;

    JsonResponseHandler(DataSourceHandler dataSourceHandler, ControlWidget controlWidget, String str, EventType eventType) {
        this.owner = dataSourceHandler;
        this.widget = controlWidget;
        this.strKey = str;
        this.eventType = eventType;
    }

    @Override
    public void onRequestResult(RequestType type, int responseCode, String response, ArrayList<Object> arrayList) {
        try {
            // A null or empty body skips parsing, so the outcome rests on the code alone.
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                this.widget.setJson(json);
                this.owner.sourceManager.getBaseActivity().getTopScreen().putControlWidget(this.widget.getStrIdText(), this.widget);
            }
            // As with the other request handlers, only 200 and 201 are success.
            if (responseCode == 200 || responseCode == 201) {
                this.owner.onSuccess(arrayList, this.strKey, this.widget, this.eventType);
            } else {
                this.owner.onFailure(arrayList, responseCode, this.strKey, this.widget, this.eventType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.owner.onFailure(arrayList, responseCode, this.strKey, this.widget, this.eventType);
        }
    }
}
