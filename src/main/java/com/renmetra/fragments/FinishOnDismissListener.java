/*
 * An AlertCallback that finishes HBBaseActivity when the alert is confirmed, unlike
 * EmptyDismissListener, which does nothing.
 */
package com.renmetra.fragments;

import android.content.DialogInterface;

import com.torririo.livepreviw.AlertCallback;

class FinishOnDismissListener implements AlertCallback {
    final HBBaseActivity activity;
    FinishOnDismissListener(HBBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {
        activity.finish();
    }
}
