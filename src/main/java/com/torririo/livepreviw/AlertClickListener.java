/*
 * Adapts a dialog button click into a call on an optional AlertCallback, passing along the clicked
 * dialog.
 */
package com.torririo.livepreviw;

import android.content.DialogInterface;

class AlertClickListener implements DialogInterface.OnClickListener {

    final AlertCallback callback;

    final AlertHelper helper;

    AlertClickListener(AlertHelper helper, AlertCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no callback the click does nothing extra, and the dialog still closes as builder
        // buttons dismiss by default.
        if (this.callback != null) {
            this.callback.onConfirm(dialog);
        }
    }

}
