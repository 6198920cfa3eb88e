/*
 * Normalises a user-details result into a one-element list whose map carries "success" and
 * "message" entries. The list is stored in the owner's responseList and then reported through
 * onSuccess on both branches. The success flag and the two strings passed in are not read; only
 * whether the list is empty decides the flag.
 */
package com.renmetra.lib.config.datasource;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.twitter.ResultCallback;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class UserDetailsCallback implements ResultCallback {
    final DataSourceHandler owner;
    final EventType request;
    final String strKey;
    final ControlWidget widget;

    UserDetailsCallback(DataSourceHandler dataSourceHandler, String str, ControlWidget controlWidget, EventType eventType) {
        this.owner = dataSourceHandler;
        this.strKey = str;
        this.widget = controlWidget;
        this.request = eventType;
    }

    @Override
    public void onResult(boolean success, String jsonString, String streamString, ArrayList<Object> arrayList) {
        ArrayList<Object> userDetail;
        // A null or empty list gives a new map with success "0"; unlike the contacts result, the
        // keys are not wrapped in a "settings" map.
        if (arrayList == null || arrayList.isEmpty()) {
            LinkedHashMap<String, Object> settingsMap = new LinkedHashMap();
            settingsMap.put("success", "0");
            settingsMap.put("message", "User details not found.");
            userDetail = new ArrayList();
            userDetail.add(settingsMap);
        } else {
            // The first element is changed in place, so the caller's map gains the two keys; a
            // null first element is replaced by a new map. Later elements are dropped.
            LinkedHashMap<String, Object> resultMap = (LinkedHashMap) arrayList.get(0);
            if (resultMap == null) {
                resultMap = new LinkedHashMap();
            }
            resultMap.put("success", "1");
            resultMap.put("message", "User details found.");
            userDetail = new ArrayList();
            userDetail.add(resultMap);
        }

        // responseList is set before onSuccess runs, so the owner already holds this list during
        // that call.
        this.owner.responseList = userDetail;
        this.owner.onSuccess(userDetail, this.strKey, this.widget, this.request);
    }
}
