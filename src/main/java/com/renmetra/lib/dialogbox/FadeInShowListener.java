/*
 * Fades in the fragment's custom view when the dialog shows. If no animator is set, it defaults to
 * Fadein. The animation runs for speed × 1000 ms, so speed 1 gives 1000 ms, and Math.abs turns a
 * negative speed positive.
 */
package com.renmetra.lib.dialogbox;

import android.content.DialogInterface;

import com.renmetra.lib.dialogbox.animation.AnimationType;
import com.renmetra.lib.dialogbox.animation.BaseAnimation;

class FadeInShowListener implements DialogInterface.OnShowListener{
	final HBDialogFragment owner;
	FadeInShowListener(HBDialogFragment owner){
		this.owner = owner;
	}

	@Override
	public void onShow(DialogInterface arg0) {
		if (owner.animator == null) {
			owner.animator = AnimationType.Fadein;
		}
		BaseAnimation bAnimation = owner.animator.createAnimation();
		bAnimation.setDuration(Math.abs(owner.speed * 1000));
		bAnimation.animate(owner.customView);
	
	}

}
