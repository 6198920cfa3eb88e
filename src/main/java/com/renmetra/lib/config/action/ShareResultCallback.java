/*
 * Receives a request result. On status 200 or 201 it merges the first response map with the first
 * pending item, marks the result successful and dispatches the stored event group with the list.
 * Any other status shows the error text as a long toast.
 */
package com.renmetra.lib.config.action;

import android.widget.Toast;

import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.linkedin.RequestResultListener;
import com.renmetra.lib.linkedin.RequestType;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class ShareResultCallback implements RequestResultListener {

    final ActionHelper host;
    final ArrayList resultList;
    final ControlWidget widget;
    final LinkedHashMap params;

    ShareResultCallback(ActionHelper host, ArrayList resultList, ControlWidget widget, LinkedHashMap params) {
        this.host = host;
        this.resultList = resultList;
        this.widget = widget;
        this.params = params;
    }

    @Override
    public void onRequestResult(RequestType requestType, int statusCode, String errorFeedback, ArrayList<Object> values) {
        if (statusCode == 200 || statusCode == 201) {
            LinkedHashMap maps = null;
            // Only the first pending item is merged. A null or empty resultList is merged as null.
            if (resultList != null && !resultList.isEmpty()) {
                maps = (LinkedHashMap) resultList.get(0);
            }
            if (values != null && !values.isEmpty()) {
                LinkedHashMap map2 = (LinkedHashMap) values.get(0);
                map2 = host.mergeMaps(maps, map2);
                // A null merge result is replaced by an empty map so that the success fields can
                // still be set.
                if (map2 == null) {
                    map2 = new LinkedHashMap();
                }
                map2.put("success", "1");
                map2.put("message", "Your post shared successfully");
                // The merged response replaces the first pending item
                values = resultList;
                // The stored resultList is changed in place. If it is null or empty, a new
                // one-item list holding the merged map is used instead.
                if (values != null && !values.isEmpty()) {
                    if (values.size() > 0) {
                        values.set(0, map2);
                    }
                } else {
                    values = new ArrayList<Object>();
                    values.add(map2);
                }
            }

            try {
                // With no response values, the values list is dispatched as received, which may be
                // null or empty.
                host.getEventHandler().dispatchGroupEvent(widget, params, values);
            } catch (ConfigException ex) {
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(host.activity, errorFeedback,
                    Toast.LENGTH_LONG).show();
        }

    }

}
