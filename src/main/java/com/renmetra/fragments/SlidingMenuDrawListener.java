/*
 * On each draw of the sliding menu, passes the canvas, the open fraction and the activity's
 * menuAnimation to the activity's transformCanvas.
 */
package com.renmetra.fragments;

import android.graphics.Canvas;

import com.renmetra.lib.slidingmenu.MenuDrawListener;

class SlidingMenuDrawListener implements MenuDrawListener {
    final HBBaseActivity activity;
    SlidingMenuDrawListener(HBBaseActivity activity){
        this.activity=activity;

    }

    @Override
    public void onDraw(Canvas canvas, float percentOpen) {
        activity.transformCanvas(canvas, percentOpen, activity.menuAnimation);
    }
}
