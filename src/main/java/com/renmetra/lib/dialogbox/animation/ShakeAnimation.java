/*
 * Shakes the view sideways by running translationX through the listed offsets, swinging between
 * -25 and 25 pixels and ending at 0, within one duration.
 */
package com.renmetra.lib.dialogbox.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ShakeAnimation extends BaseAnimation {

	@Override
	protected void setupAnimators(View view) {

	    getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "translationX", 0.0f, 0.1f, -25f,
				0.26f, 25f, 0.42f, -25f, 0.58f, 25f, 0.74f,
				-25f, 0.9f, 1f, 0.0f).setDuration(duration));
	}

}
