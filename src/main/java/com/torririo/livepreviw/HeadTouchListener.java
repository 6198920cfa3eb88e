/*
 * Drags the floating head's window with the finger and, on release after a drag, snaps it to the
 * nearer side of the screen; a touch without a drag is left to the click listener. It holds the
 * head's own layout params object, so its x and y writes move the head directly, and it writes
 * headX, headY, isMoving and isOnLeft back to the head.
 */
package com.torririo.livepreviw;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class HeadTouchListener implements View.OnTouchListener {

    final HBFloatingHead head;
    private WindowManager.LayoutParams layoutParams;
    private float touchRawX;
    private float touchRawY;
    private int startX;
    private int startY;

    HeadTouchListener(HBFloatingHead head) {
        this.head = head;
        layoutParams = head.layoutParams;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            // Without a drag, up and cancel fall through to the down case, which resets the start
            // point and returns false, so the view's own click handling still gets the release.
            case MotionEvent.ACTION_CANCEL: {
                if (head.isMoving) {
                    // A release left of the middle slides left and one right of it slides right;
                    // exactly at the middle counts as left, the same as isOnLeft below.
                    if (event.getRawX() < (head.screenWidth / 2))
                        head.moveToLeft(head.headX, head.headY);
                    else if (event.getRawX() > (head.screenWidth / 2))
                        head.moveToRight(head.headX, head.headY);
                    else {
                        head.moveToLeft(head.headX, head.headY);
                    }

                    head.isOnLeft = !(event.getRawX() > (head.screenWidth / 2));
                    head.isMoving = false;
                    return true;
                }
                // Not dragged: handled like a new touch down
            }
            case MotionEvent.ACTION_DOWN: {
                startX = layoutParams.x;
                startY = layoutParams.y;
                touchRawX = event.getRawX();
                touchRawY = event.getRawY();
                head.isMoving = false;
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves only count 100 ms after the down event, so quick taps stay clicks.
                // Position is start plus finger travel: start x 40, down at raw 100, now at 160
                // gives x 100.
                if (event.getEventTime() - event.getDownTime() > 100) {
                    head.isMoving = true;
                    head.headX = layoutParams.x = startX + (int) (event.getRawX() - touchRawX);
                    head.headY = layoutParams.y = startY + (int) (event.getRawY() - touchRawY);
                    head.windowManager.updateViewLayout(head.headView, layoutParams);
                    return true;
                }
                return false;
            }
        }
        return false;
    }
}
