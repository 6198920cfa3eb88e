/*
 * Rotates the view about its horizontal axis from -90 degrees back to flat over the base duration.
 */
package com.renmetra.lib.dialogbox.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateXAnimation extends BaseAnimation {

    @Override
    protected void setupAnimators(View view) {

        getAnimatorSet().playTogether(
	ObjectAnimator.ofFloat(view, "rotationX", -90, 0).setDuration(duration));
    }
}
