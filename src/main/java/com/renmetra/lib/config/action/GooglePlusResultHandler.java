/*
 * Handles the result of the Google+ share activity started with request code 205. On RESULT_OK it
 * builds a list holding success, message and share_to GOOGLE_PLUS. It then looks up the event
 * config of host.pendingWidget and dispatches its SHARING_DONE group with that list. Other codes
 * and results are ignored.
 */
package com.renmetra.lib.config.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.renmetra.lib.common2.ActionType;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.contacts.ActivityResultListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class GooglePlusResultHandler implements ActivityResultListener {

    final ActionHelper host;

    GooglePlusResultHandler(ActionHelper host) {
        this.host = host;
    }

    @Override
    public void onActivityResult(int resultCode, int resultType, Intent data) {
        switch (resultCode) {
            // 205 is the request code that ShareIntentTask passes to startActivityForResult. Any
            // other first argument falls through without action.
            case 205:
                if (resultType == Activity.RESULT_OK) {

                    try {
                        if (resultType == Activity.RESULT_OK) {
                            ArrayList<Object> array = new ArrayList<Object>();
                            // With no intent data the list stays empty, but the event is still
                            // dispatched.
                            if (data != null) {
                                LinkedHashMap<String, String> hashMap = new LinkedHashMap<String, String>();

                                // Absent extras are left out of the map rather than stored as
                                // null.
                                if (data.hasExtra("success")) {
                                    hashMap.put("success",
                                            data.getStringExtra("success"));
                                }

                                if (data.hasExtra("message")) {
                                    hashMap.put("message",
                                            data.getStringExtra("message"));
                                }
                                hashMap.put("share_to", ActionType.GOOGLE_PLUS
                                        .name());
                                array.add(hashMap);
                            }
                            LinkedHashMap<String, Object> hashMap = new LinkedHashMap<String, Object>();
                            // Without a pending widget, or when its id text is empty, the map
                            // stays empty and dispatch is skipped.
                            if ((host.pendingWidget != null) && !TextUtils.isEmpty(host.pendingWidget.getStrIdText())) {
                                hashMap = host.controlConfig.getEvents(host.pendingWidget.getStrIdText()
                                );
                            }
                            LinkedHashMap<String, Object> gpParam = hashMap;
                            if (gpParam != null && !gpParam.isEmpty()) {
                                // The nested SHARING_DONE map holds the actions dispatched for the
                                // pending widget. A missing or empty entry dispatches nothing.
                                gpParam = (LinkedHashMap<String, Object>) gpParam
                                        .get(EventType.SHARING_DONE.toString());
                                if (gpParam != null && !gpParam.isEmpty()) {
                                    host.getEventHandler().dispatchGroupEvent(host.pendingWidget,
                                            gpParam, array);
                                }
                            }
                        }
                    } catch (ConfigException ex) {
                        // A ConfigException from the lookup or the dispatch is only printed.
                        ex.printStackTrace();
                    }
                }
                break;
        }
    }

}
