/*
 * Handles a Facebook share result returned to an activity. It builds a one-item list holding the
 * success and message extras plus share_to FACEBOOK. If the intent names a control key, it then
 * dispatches that control's SHARING_DONE event group with the list. Dispatch needs the widget to
 * be on the top screen and the control's event config to contain SHARING_DONE; otherwise nothing
 * happens.
 */
package com.renmetra.lib.config.action;

import android.content.Intent;

import com.renmetra.lib.common2.ActionType;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.facebook.ActivityResultListener;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class FacebookResultHandler implements ActivityResultListener {

    final ActionHelper host;

    FacebookResultHandler(ActionHelper host) {
        this.host = host;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A null intent ends the handler without firing any event.
            if (data != null) {
                ArrayList<Object> list = new ArrayList<Object>();
                LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
                // getStringExtra returns null for absent extras, so success and message may be
                // stored as null values.
                values.put("success",
                        data.getStringExtra("success"));
                values.put("message",
                        data.getStringExtra("message"));
                values.put("share_to", ActionType.FACEBOOK
                        .name());
                list.add(values);
                if (data.hasExtra("control_key_for_callback")) {
                    String rootkey = data
                            .getStringExtra("control_key_for_callback");
                    LinkedHashMap<String, Object> hashMap = host
                            .controlConfig.getEvents(rootkey);
                    if (host.baseActivity.getTopScreen() != null
                            && host.baseActivity.getTopScreen().getControlWidgets() != null
                            && host.baseActivity.getTopScreen().getControlWidgets()
                            .containsKey(rootkey)) {
                        ControlWidget widget = host.baseActivity.getTopScreen()
                                .getControlWidgets().get(rootkey);
                        // Event keys are matched in upper case, for example SHARING_DONE. The
                        // nested value is cast to the map of that event's actions.
                        if (hashMap != null
                                && hashMap.containsKey(EventType.SHARING_DONE.name().toUpperCase()
                                )) {

                            hashMap = (LinkedHashMap<String, Object>) hashMap
                                    .get(EventType.SHARING_DONE.name().toUpperCase()
                                    );

                            if (hashMap != null) {

                                host.getEventHandler().dispatchGroupEvent(
                                        widget,
                                        hashMap, list);
                            }
                        }

                    }
                }
            }

        } catch (ConfigException e) {
            // Only ConfigException is caught here, and it is logged under the host's tag.
            Logger.error(ActionHelper.logTag
                            + " #onFacebookCallback",
                    e.getMessage()
            );
        }

    }

}
