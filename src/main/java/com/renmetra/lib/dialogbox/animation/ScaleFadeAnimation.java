/*
 * Shrinks the view from twice its size through 1.5 to normal while it fades in. The fade lasts
 * half again as long, so it finishes after the scaling.
 */
package com.renmetra.lib.dialogbox.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ScaleFadeAnimation extends BaseAnimation {

    @Override
    protected void setupAnimators(View view) {

        getAnimatorSet().playTogether(

	ObjectAnimator.ofFloat(view, "scaleX", 2, 1.5f, 1).setDuration(duration),

		ObjectAnimator.ofFloat(view, "scaleY", 2, 1.5f, 1).setDuration(duration),
		ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration * 3 / 2));
    }
}
