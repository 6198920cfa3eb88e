package com.renmetra.lib.config.datasource;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.twitter.ResultCallback;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores parsed user JSON on the widget and reports success or failure. The list is passed on
 * unchanged.
 */
class UserDetailsJsonCallback implements ResultCallback {
    final DataSourceHandler owner;
    final EventType eventType;
    final String strKey;
    final ControlWidget widget;

    UserDetailsJsonCallback(DataSourceHandler dataSourceHandler, ControlWidget controlWidget, String str, EventType eventType) {
        this.owner = dataSourceHandler;
        this.widget = controlWidget;
        this.strKey = str;
        this.eventType = eventType;
    }

    @Override
    public void onResult(boolean success, String jsonString, String streamString, ArrayList<Object> arrayList) {
        // A failed request, or an answer that is not JSON, is reported through onFailure; the JSON
        // of a failed answer is still stored on the widget first.
        try {
            JSONObject response = new JSONObject(jsonString);
            this.widget.setJson(response);
            this.owner.sourceManager.getBaseActivity().getTopScreen().putControlWidget(this.widget.getStrIdText(), this.widget);
            if (success) {
                this.owner.onSuccess(arrayList, this.strKey, this.widget, this.eventType);
            } else {
                this.owner.onFailure(arrayList, 0, this.strKey, this.widget, this.eventType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.owner.onFailure(arrayList, 0, this.strKey, this.widget, this.eventType);
        }
    }
}
