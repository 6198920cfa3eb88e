/*
 * Maps multi-finger gestures on HBBaseActivity. A two-finger swipe in any of the four directions
 * reloads the screen through ensureScreenLoaded. A two-finger double tap finishes the activity
 * when a top screen exists, and pinch or unpinch does nothing.
 */
package com.renmetra.fragments;

import com.renmetra.lib.uicontrols.SimpleFingerGestures.OnFingerGestureListener;

class FingerGestureListener implements OnFingerGestureListener {
    final HBBaseActivity activity;

    FingerGestureListener(HBBaseActivity activity){
        this.activity=activity;
    }

    @Override
    public boolean onSwipeUp(int fingers, long gestureDuration) {
        // Swipes with one finger, or with three or more, are ignored; the other three swipe
        // methods follow the same rule.
        if (fingers == 2) {
            activity.ensureScreenLoaded();
        }
        // Every method here returns false, whatever it did.
        return false;
    }

    @Override
    public boolean onSwipeRight(int fingers, long gestureDuration) {
        if (fingers == 2) {
            activity.ensureScreenLoaded();
        }
        return false;
    }

    @Override
    public boolean onSwipeLeft(int fingers, long gestureDuration) {
        if (fingers == 2) {
            activity.ensureScreenLoaded();
        }
        return false;
    }

    @Override
    public boolean onSwipeDown(int fingers, long gestureDuration) {
        if (fingers == 2) {
            activity.ensureScreenLoaded();
        }
        return false;
    }

    @Override
    public boolean onPinch(int fingers, long gestureDuration) {
        return false;
    }

    @Override
    public boolean onUnpinch(int fingers, long gestureDuration) {
        return false;
    }

    @Override
    public boolean onTwoFingerDoubleTap() {
        // With no top screen, the double tap does nothing.
        if (activity.getTopScreen() != null) {
            activity.finish();
        }
        return false;
    }
}
