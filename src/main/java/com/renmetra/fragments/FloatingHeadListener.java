/*
 * When the floating head asks for a refresh, shows the preview popup on the activity, but only
 * while popupShowing is false, so a second popup is not stacked.
 */
package com.renmetra.fragments;

import com.torririo.livepreviw.RefreshListener;

class FloatingHeadListener implements RefreshListener {
    final HBBaseActivity activity;
    FloatingHeadListener(HBBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onRefresh() {
        if (!activity.popupShowing) {
            activity.showPreviewPopup(activity);
        }
    }
}
