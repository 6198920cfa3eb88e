/*
 * Reports a geocoder result to the owner's onSuccess with the key, widget and event type captured
 * at construction. The address string is ignored and only the list is passed on. With no failure
 * branch, every callback counts as success.
 */
package com.renmetra.lib.config.datasource;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.gpslocation.GeocoderUtility;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;

class GeocoderAddressCallback implements GeocoderUtility.GeocoderCallBack {
    final DataSourceHandler owner;
    final EventType eventType;
    final String strKey;
    final ControlWidget widget;

    GeocoderAddressCallback(DataSourceHandler dataSourceHandler, String str, ControlWidget controlWidget, EventType eventType) {
        this.owner = dataSourceHandler;
        this.strKey = str;
        this.widget = controlWidget;
        this.eventType = eventType;
    }

    @Override
    public void onCallback(String address, ArrayList<Object> arrayList) {
        this.owner.onSuccess(arrayList, this.strKey, this.widget, this.eventType);
    }
}
