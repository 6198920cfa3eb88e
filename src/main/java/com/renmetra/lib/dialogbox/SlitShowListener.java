/*
 * Animates the fragment's inflated main view when the dialog shows. If no animator is set, it
 * defaults to Slit. The animation runs for speed × 500 ms, so the default speed of 1 gives half a
 * second.
 */
package com.renmetra.lib.dialogbox;

import android.content.DialogInterface;

import com.renmetra.lib.dialogbox.animation.AnimationType;
import com.renmetra.lib.dialogbox.animation.BaseAnimation;

class SlitShowListener implements DialogInterface.OnShowListener{
	final HBDialogFragment owner;
	SlitShowListener(HBDialogFragment owner){
		this.owner = owner ;
	}


	@Override
	public void onShow(DialogInterface arg0) {
		if (owner.animator == null) {
			owner.animator = AnimationType.Slit;
		}
		BaseAnimation bAnimation = owner.animator.createAnimation();
		bAnimation.setDuration(Math.abs(owner.speed * 500));
		bAnimation.animate(owner.mainView);
		
	}

}
