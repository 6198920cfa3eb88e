package com.renmetra.lib.dialogbox.animation;

import android.view.View;

import com.renmetra.animator.core.PropertyAnimator;

public class RotateXAnimation extends BaseAnimation {

    @Override
    protected void setupAnimators(View view) {

        // Turns from -90 degrees about the X axis to flat over one duration.
        getAnimatorSet().playTogether(
	PropertyAnimator.ofFloat(view, "rotationX", -90, 0).setDuration(duration));
    }
}
