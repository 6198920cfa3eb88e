/*
 * Normalises a person-loaded result into a one-element list and always reports it through the
 * owner's onSuccess. When the list is null or empty, a new map gets success "0"; otherwise the
 * first element gets success "1" and a found message. The response code string is never read, and
 * the owner's responseList is not touched.
 */
package com.renmetra.lib.config.datasource;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.gplus.PlusResultListener;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class UserDetailsListCallback implements PlusResultListener {
    final DataSourceHandler owner;
    final EventType eventType;
    final String strKey;
    final ControlWidget widget;

    UserDetailsListCallback(DataSourceHandler dataSourceHandler, String str, ControlWidget controlWidget, EventType eventType) {
        this.owner = dataSourceHandler;
        this.strKey = str;
        this.widget = controlWidget;
        this.eventType = eventType;
    }

    @Override
    public void onPersonLoaded(String responseCode, ArrayList<Object> arrayList) {
        ArrayList<Object> userDetail;
        LinkedHashMap<String, Object> resultMap;
        if (arrayList == null || arrayList.isEmpty()) {
            resultMap = new LinkedHashMap();
            resultMap.put("success", "0");
            resultMap.put("message", "User details not found.");
            userDetail = new ArrayList();
            userDetail.add(resultMap);
        } else {
            // Example: a list of two maps yields a list holding only the first, which now carries
            // the two extra keys. A null first element is replaced with an empty map, so the keys
            // can still be added.
            resultMap = (LinkedHashMap) arrayList.get(0);
            if (resultMap == null) {
                resultMap = new LinkedHashMap();
            }
            resultMap.put("success", "1");
            resultMap.put("message", "User details found.");
            userDetail = new ArrayList();
            userDetail.add(resultMap);
        }

        this.owner.onSuccess(userDetail, this.strKey, this.widget, this.eventType);
    }
}
