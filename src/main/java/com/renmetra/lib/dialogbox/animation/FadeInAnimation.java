/*
 * Fades the view from fully transparent (alpha 0) to opaque (alpha 1) over the base duration.
 */
package com.renmetra.lib.dialogbox.animation;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class FadeInAnimation extends BaseAnimation {

    @Override
    protected void setupAnimators(View view) {

        getAnimatorSet().playTogether(
		ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(duration));

    }

}
