/*
 * Scale runs 0.1, 0.5, 1 and rotation counts down in 360-degree steps, with the keyframes evenly
 * spaced over the base duration. Alpha uses 1.5 times that duration, so it is still fading after
 * the motion stops.
 */
package com.renmetra.lib.dialogbox.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ZoomRotateAnimation extends BaseAnimation {

    @Override
    protected void setupAnimators(View view) {

        getAnimatorSet()

        // Spins three turns while scaling up and fading in
	.playTogether(ObjectAnimator.ofFloat(view, "rotation", 1080, 720, 360, 0).setDuration(duration),
		ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration * 3 / 2),

		ObjectAnimator.ofFloat(view, "scaleX", 0.1f, 0.5f, 1).setDuration(duration),
		ObjectAnimator.ofFloat(view, "scaleY", 0.1f, 0.5f, 1).setDuration(duration));
    }
}
