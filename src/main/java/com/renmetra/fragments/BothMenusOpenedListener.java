package com.renmetra.fragments;

import com.renmetra.lib.slidingmenu.OnOpenedListener;

/**
 * Opened listener of the sliding menu when both side panels exist: hands the event to the
 * listener of the panel that opened (the right one when the secondary menu shows).
 */
class BothMenusOpenedListener implements OnOpenedListener {
    final HBBaseActivity activity;

    BothMenusOpenedListener(HBBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onMenuEvent() {
        if (activity.slidingMenu.isSecondaryMenuShowing()) {
            activity.secondaryOpenedListener.onMenuEvent();
        } else {
            activity.openedListener.onMenuEvent();
        }
    }
}
