/*
 * Ease-out cubic timing f(t) = (t - 1)^3 + 1: t = 0 gives 0, t = 0.5 gives 0.875 and t = 1 gives
 * 1, so motion starts fast and slows down.
 */
package com.renmetra.fragments;

import android.view.animation.Interpolator;

class EaseOutCubicInterpolator implements Interpolator {
    final HBBaseActivity activity;

    EaseOutCubicInterpolator(HBBaseActivity activity){
        this.activity = activity;
    }

    @Override
    public float getInterpolation(float input) {
        float shifted = input - 1.0F;
        return shifted * (shifted * shifted) + 1.0F;
    }
}
