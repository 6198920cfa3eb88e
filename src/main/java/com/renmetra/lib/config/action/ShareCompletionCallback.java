/*
 * Receives a share result. On success it dispatches the stored event group for the stored widget
 * with the stored items. On failure it shows the error text in a long toast on the host activity.
 */
package com.renmetra.lib.config.action;

import android.widget.Toast;

import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.facebook2.ShareResultListener;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class ShareCompletionCallback implements ShareResultListener {

    final ActionHelper host;
    final ControlWidget widget;
    final LinkedHashMap params;
    final ArrayList items;

    ShareCompletionCallback(ActionHelper host, ControlWidget widget, LinkedHashMap params, ArrayList items) {
        this.host = host;
        this.widget = widget;
        this.params = params;
        this.items = items;
    }

    @Override
    public void onResult(boolean success, String errorFeedback, int requestCode) {
        if (success) {
            try {
                host.getEventHandler().dispatchGroupEvent(
                        widget, params, items);
            } catch (ConfigException ex) {
                // A ConfigException from the dispatch is printed and never shown to the user.
                ex.printStackTrace();
            }
        } else {
            Toast.makeText(host.activity, errorFeedback,
                    Toast.LENGTH_LONG).show();
        }

    }
}
