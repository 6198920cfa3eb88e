package com.renmetra.fragments;

import com.renmetra.lib.slidingmenu.MenuEventListener;

class SlidingMenuToggleListener implements MenuEventListener {
    final HBBaseActivity activity;

    SlidingMenuToggleListener(HBBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onMenuEvent() {
        // Flips pendingFlag. True calls behindClosedListener and false calls behindOpenedListener.
        activity.pendingFlag = !activity.pendingFlag;

        if (activity.pendingFlag) {
            activity.closedListener.onMenuEvent();
        } else {
            activity.openedListener.onMenuEvent();
        }
    }
}
