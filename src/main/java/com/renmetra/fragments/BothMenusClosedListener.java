package com.renmetra.fragments;

import com.renmetra.lib.slidingmenu.OnClosedListener;

/**
 * Closed listener of the sliding menu when both side panels exist: hands the event to the
 * listener of the panel that closed. An open panel's screen is the top screen, so the right
 * panel closed when its screen is on top.
 */
class BothMenusClosedListener implements OnClosedListener {
    final HBBaseActivity activity;

    BothMenusClosedListener(HBBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onMenuEvent() {
        if (activity.secondaryScreen != null && activity.getTopScreen() == activity.secondaryScreen) {
            activity.secondaryClosedListener.onMenuEvent();
        } else {
            activity.closedListener.onMenuEvent();
        }
    }
}
