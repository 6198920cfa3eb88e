/*
 * Slides the view up 300 pixels from below into place while it fades in over 1.5 times the
 * duration.
 */
package com.renmetra.lib.dialogbox.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class SlideInBottomAnimation extends BaseAnimation {

    @Override
    protected void setupAnimators(View view) {

        getAnimatorSet().playTogether(
		ObjectAnimator.ofFloat(view, "translationY", 300, 0).setDuration(duration),
		ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration * 3 / 2));
    }
}
