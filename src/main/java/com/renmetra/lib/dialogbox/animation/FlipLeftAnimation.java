/*
 * Flips the view about its vertical axis from 90 degrees while it slides 300 pixels in from the
 * left. The fade takes duration * 3 / 2, which is 1050 ms at the default 700.
 */
package com.renmetra.lib.dialogbox.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FlipLeftAnimation extends BaseAnimation {

    @Override
    protected void setupAnimators(View view) {

        getAnimatorSet().playTogether(
		ObjectAnimator.ofFloat(view, "rotationY", 90, 0).setDuration(duration),

		ObjectAnimator.ofFloat(view, "translationX", -300, 0).setDuration(duration),
		ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration * 3 / 2));

    }
}
