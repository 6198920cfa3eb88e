/*
 * Passes a ready dialog view and its key to the host's addDialogControl, and ignores the callback
 * when the view is null.
 */
package com.renmetra.lib.config.action;

import android.view.View;

import com.renmetra.lib.dialogbox.ViewReadyListener;

class DialogViewCallback implements ViewReadyListener {

    final ActionHelper host;

    DialogViewCallback(ActionHelper host) {
        this.host = host;
    }

    @Override
    public void onViewReady(View parent, String key) {
        if (parent != null) {
            host.addDialogControl(parent, key);
        }
    }
}
