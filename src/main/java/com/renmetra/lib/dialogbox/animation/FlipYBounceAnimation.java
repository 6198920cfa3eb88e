/*
 * Turns the view about its vertical axis from 90 to 0 degrees, holding near 88 on evenly spaced
 * keyframes. Both scales grow from 0 through 0.9 to full size, and alpha steps to 1 over 1.5 times
 * the duration.
 */
package com.renmetra.lib.dialogbox.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FlipYBounceAnimation extends BaseAnimation {

    @Override
    protected void setupAnimators(View view) {

        getAnimatorSet()
	.playTogether(ObjectAnimator.ofFloat(view, "rotationY", 90, 88, 88, 45f, 0).setDuration(duration),
		ObjectAnimator.ofFloat(view, "alpha", 0, 0.4f, 0.8f, 1).setDuration(duration * 3 / 2),

		ObjectAnimator.ofFloat(view, "scaleX", 0, .5f, .9f, .9f, 1).setDuration(duration), ObjectAnimator.ofFloat(view, "scaleY", 0, .5f, .9f, .9f, 1).setDuration(duration));
    }
}
