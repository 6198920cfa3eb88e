/*
 * Passes a request result to the owning DataSourceHandler together with the key, widget and event
 * type captured when the listener was made. The status code alone picks the path: 200 and 201 call
 * onSuccess, and every other code calls onFailure with that code.
 */
package com.renmetra.lib.config.datasource;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.linkedin.RequestResultListener;
import com.renmetra.lib.linkedin.RequestType;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;

class CodedResponseListener implements RequestResultListener {
    final DataSourceHandler owner;
    final EventType request;
    final String strKey;
    final ControlWidget widget;

    CodedResponseListener(DataSourceHandler dataSourceHandler, String str, ControlWidget controlWidget, EventType eventType) {
        this.owner = dataSourceHandler;
        this.strKey = str;
        this.widget = controlWidget;
        this.request = eventType;
    }

    @Override
    public void onRequestResult(RequestType requestType, int responseCode, String response, ArrayList<Object> arrayList) {
        // Example: a 500 answer reaches onFailure with 500, while a 201 answer reaches onSuccess.
        if (responseCode != 200 && responseCode != 201) {
            this.owner.onFailure(arrayList, responseCode, this.strKey, this.widget, this.request);
        } else {
            this.owner.onSuccess(arrayList, this.strKey, this.widget, this.request);
        }
    }
}
