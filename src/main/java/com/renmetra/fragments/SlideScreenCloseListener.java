/*
 * When the sliding menu closes, restores rootScreen's main fragment as the top screen and syncs
 * control data on it and on rootScreen; nothing happens if rootScreen was never created.
 */
package com.renmetra.fragments;

import com.renmetra.lib.slidingmenu.OnMenuCloseListener;

class SlideScreenCloseListener implements OnMenuCloseListener {

    final HBBaseActivity activity;

    SlideScreenCloseListener(HBBaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onMenuClose() {
        if (activity.rootScreen != null) {
            activity.setTopScreen(activity.rootScreen.getMainFragment());
            if (activity.getTopScreen() != null) {
                activity.getTopScreen().syncControlData();
                activity.rootScreen.syncControlData();
            }
        }
    }

}
