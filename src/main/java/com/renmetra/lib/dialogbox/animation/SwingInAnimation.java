/*
 * Shrinks the view from twice its size, untilts it from 25 degrees and slides it 80 pixels from
 * the right to rest, all in one duration. Alpha fades in over 1.5 times that, for example 1050 ms
 * at the default 700.
 */
package com.renmetra.lib.dialogbox.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SwingInAnimation extends BaseAnimation {

    @Override
    protected void setupAnimators(View view) {

        getAnimatorSet().playTogether(
	ObjectAnimator.ofFloat(view, "scaleX", 2, 1.5f, 1).setDuration(duration),
		ObjectAnimator.ofFloat(view, "scaleY", 2, 1.5f, 1).setDuration(duration),

		ObjectAnimator.ofFloat(view, "rotation", 25, 0).setDuration(duration),
		ObjectAnimator.ofFloat(view, "translationX", 80, 0).setDuration(duration),
		ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration * 3 / 2));
    }
}
