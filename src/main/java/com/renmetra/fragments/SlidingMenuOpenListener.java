/*
 * When a menu event fires and a secondary screen exists, takes its extra data as screenConfig and
 * makes its main fragment the top screen. The new top screen syncs its controls first and merges
 * the extra data, and the secondary screen syncs its own controls after that.
 */
package com.renmetra.fragments;

import com.renmetra.lib.slidingmenu.MenuEventListener;

class SlidingMenuOpenListener implements MenuEventListener {
    final HBBaseActivity activity;

    SlidingMenuOpenListener(HBBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onMenuEvent() {
        if (activity.secondaryScreen != null) {
            activity.screenConfig = activity.secondaryScreen.getExtraData();
            activity.setTopScreen(activity.secondaryScreen.getMainFragment());

            if (activity.getTopScreen() != null) {
                activity.getTopScreen().syncControlData();
                activity.getTopScreen().mergeExtraData(activity.secondaryScreen.getExtraData());
                activity.secondaryScreen.syncControlData();
            }
        }
    }
}
