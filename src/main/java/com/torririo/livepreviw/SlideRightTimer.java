/*
 * Slides the floating head toward the right edge: each tick sets x to the display width plus the
 * head's slide offset, minus the head's width, keeping y fixed, and the finish leaves it flush
 * against the right edge.
 */
package com.torririo.livepreviw;

import android.os.CountDownTimer;
import android.view.WindowManager;

class SlideRightTimer extends CountDownTimer {
    final HBFloatingHead head;
    final int startX;
    final int targetY;
    WindowManager.LayoutParams layoutParams;


    SlideRightTimer(HBFloatingHead head, long millisInFuture, long countDownInterval, int startX, int targetY) {
        super(millisInFuture, countDownInterval);
        this.head = head;
        this.startX = startX;
        this.targetY = targetY;
        layoutParams = (WindowManager.LayoutParams) head.headView.getLayoutParams();
    }

    @Override
    public void onFinish() {
        // Display width minus head width puts the head's right side exactly on the screen edge.
        layoutParams.x = head.displaySize.x - head.headView.getWidth();
        layoutParams.y = targetY;
        head.windowManager.updateViewLayout(head.headView, layoutParams);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Same step as the left slide: with a 500 ms timer, 100 ms left gives step 80.
        long step = (500 - millisUntilFinished) / 5;
        int offsetX = head.displaySize.x + (int) head.getSlideOffset(step, startX);
        layoutParams.x = offsetX - head.headView.getWidth();
        layoutParams.y = targetY;
        head.windowManager.updateViewLayout(head.headView, layoutParams);
    }
}
