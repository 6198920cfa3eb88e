/*
 * Takes user info as a list plus a JSON object and stores the JSON on the widget. It registers the
 * widget on the top screen under its id text before reporting success to the owner with the
 * captured key and event type. No path calls onFailure.
 */
package com.renmetra.lib.config.datasource;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.facebook2.UserInfoListener;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;

import org.json.JSONObject;

class JsonObjectCallback implements UserInfoListener {
    final DataSourceHandler owner;
    final EventType eventType;
    final String strKey;
    final ControlWidget widget;

    JsonObjectCallback(DataSourceHandler dataSourceHandler, ControlWidget controlWidget, String str, EventType eventType) {
        this.owner = dataSourceHandler;
        this.widget = controlWidget;
        this.strKey = str;
        this.eventType = eventType;
    }

    @Override
    public void onResult(ArrayList<Object> arrayList, JSONObject json) {
        this.widget.setJson(json);
        this.owner.sourceManager.getBaseActivity().getTopScreen().putControlWidget(this.widget.getStrIdText(), this.widget);
        this.owner.onSuccess(arrayList, this.strKey, this.widget, this.eventType);
    }
}
