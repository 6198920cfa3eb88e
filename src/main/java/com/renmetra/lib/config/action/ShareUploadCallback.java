/*
 * Receives an upload result. On success it merges the first response map with the first pending
 * item, marks the result successful and dispatches the stored event group. On failure it shows the
 * message as a long toast.
 */
package com.renmetra.lib.config.action;

import android.widget.Toast;

import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.twitter.ResultCallback;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class ShareUploadCallback implements ResultCallback {

    final ActionHelper host;
    final ArrayList items;
    final ControlWidget widget;
    final LinkedHashMap params;

    ShareUploadCallback(ActionHelper host, ArrayList items, ControlWidget widget, LinkedHashMap params) {
        this.host = host;
        this.items = items;
        this.widget = widget;
        this.params = params;
    }

    @Override
    public void onResult(boolean success, String message, String platform, ArrayList<Object> values) {
        LinkedHashMap map1 = null, map2 = null;
        // map1 stays null when no item is pending, so the merge sees only the response map.
        if (items != null && !items.isEmpty()) {
            map1 = (LinkedHashMap) items.get(0);
        }

        if (success) {
            try {
                if (values != null && !values.isEmpty()) {
                    map2 = (LinkedHashMap) values.get(0);
                    map2 = host.mergeMaps(map1, map2);
                    // A null merge result becomes an empty map so that success and message can
                    // still be added.
                    if (map2 == null) {
                        map2 = new LinkedHashMap();
                    }
                    map2.put("success", "1");
                    map2.put("message", "Your post shared successfully");
                    ArrayList<Object> array = new ArrayList<Object>();
                    // The merged response replaces the first pending item
                    values = items != null ? items : array;
                    if (values.size() > 0) {
                        values.set(0, map2);
                    } else {
                        values.add(map2);
                    }
                }

                // Without response values, the values received by the callback are dispatched
                // unchanged.
                host.getEventHandler().dispatchGroupEvent(
                        widget, params, values);
            } catch (ConfigException ex) {
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(host.activity, message,
                    Toast.LENGTH_LONG).show();
        }
    }

}
