/*
 * Toggles the activity's menuOpen flag on each event and fires one of two listeners,
 * closedListener or openedListener, as chosen below. For the same flag value this is the reverse
 * of the choice made by SlidingMenuStateListener.
 */
package com.renmetra.fragments;

import com.renmetra.lib.slidingmenu.MenuEventListener;

class SlidingMenuToggleListener implements MenuEventListener {
    final HBBaseActivity activity;

    SlidingMenuToggleListener(HBBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public void onMenuEvent() {
        // Flips menuOpen. True calls behindClosedListener and false calls behindOpenedListener.
        activity.menuOpen = !activity.menuOpen;

        if (activity.menuOpen) {
            activity.closedListener.onMenuEvent();
        } else {
            activity.openedListener.onMenuEvent();
        }
    }
}
