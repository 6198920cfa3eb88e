/*
 * Slides the floating head toward the left edge: each tick places its window at the head's slide
 * offset for the elapsed step, keeping y fixed, and the finish pins it at x 0.
 */
package com.torririo.livepreviw;

import android.os.CountDownTimer;
import android.view.WindowManager;

class SlideLeftTimer extends CountDownTimer {
    final HBFloatingHead head;
    final int startX;
    final int targetY;
    WindowManager.LayoutParams layoutParams;


    SlideLeftTimer(HBFloatingHead head, long millisInFuture, long countDownInterval, int startX, int targetY) {
        super(millisInFuture, countDownInterval);
        this.head = head;
        this.startX = startX;
        this.targetY = targetY;
        layoutParams = (WindowManager.LayoutParams) head.headView.getLayoutParams();
    }

    @Override
    public void onFinish() {
        layoutParams.x = 0;
        layoutParams.y = targetY;
        head.windowManager.updateViewLayout(head.headView, layoutParams);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Assumes a 500 ms timer: elapsed milliseconds divided by 5, so 250 ms left gives step 50.
        long step = (500 - millisUntilFinished) / 5;
        layoutParams.x = (int) head.getSlideOffset(step, startX);
        layoutParams.y = targetY;
        head.windowManager.updateViewLayout(head.headView, layoutParams);
    }
}
