package com.renmetra.fragments;

import com.renmetra.lib.slidingmenu.MenuStateListener;

class SlidingMenuStateListener implements MenuStateListener {
    final HBBaseActivity activity;

    SlidingMenuStateListener(HBBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onStateChanged() {
        // menuOpen records open or closed. In any other state it keeps its last value, and the
        // matching listener fires again.
        if (activity.slidingMenu.isClosed()) {
            activity.menuOpen = false;
        } else if (activity.slidingMenu.isOpened()) {
            activity.menuOpen = true;
        }

        if (activity.menuOpen) {
            activity.openedListener.onMenuEvent();
        } else {
            activity.closedListener.onMenuEvent();
        }
    }
}
