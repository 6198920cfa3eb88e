package com.renmetra.lib.dialogbox.animation;

import android.view.View;

import com.renmetra.animator.core.PropertyAnimator;

public class RotateYAnimation extends BaseAnimation {

    @Override
    protected void setupAnimators(View view) {

        // Turns from -90 degrees about the Y axis to flat over one duration.
        getAnimatorSet().playTogether(
		PropertyAnimator.ofFloat(view, "rotationY", -90, 0).setDuration(duration));
    }
}
