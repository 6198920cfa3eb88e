/*
 * When the dialog appears, plays a freshly created RotateBottom animation with duration 300 on the
 * view passed in at construction, not on the dialog itself.
 */
package com.renmetra.fragments;

import android.content.DialogInterface;
import android.view.View;

import com.renmetra.lib.dialogbox.animation.AnimationType;
import com.renmetra.lib.dialogbox.animation.BaseAnimation;

class DialogShowAnimator implements DialogInterface.OnShowListener {
    final HBBaseActivity activity;
    final View view;

    DialogShowAnimator(HBBaseActivity activity,View view){
        this.activity=activity;
        this.view=view;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        BaseAnimation animation = AnimationType.RotateBottom
                .createAnimation();
        animation.setDuration(300L);
        animation.animate(view);
    }
}
