/*
 * An AlertCallback whose onConfirm does nothing, so confirming an alert that uses it causes no
 * action on the activity.
 */
package com.renmetra.fragments;

import android.content.DialogInterface;

import com.torririo.livepreviw.AlertCallback;

class EmptyDismissListener implements AlertCallback {
    final HBBaseActivity activity;
    EmptyDismissListener(HBBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onConfirm(DialogInterface dialog) {

    }
}
