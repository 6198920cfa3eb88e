/*
 * Base class for view entrance effects. animate centers the pivot, lets the subclass add its
 * property animators to one shared AnimatorSet, then starts that set.
 */
package com.renmetra.lib.dialogbox.animation;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;

public abstract class BaseAnimation {

	/**
	 * Base length in milliseconds. Subclasses read it only while building animators, so
	 * setDuration must be called before animate to take effect.
	 */
	protected long duration = 700;

	private AnimatorSet animatorSet = new AnimatorSet();

	public AnimatorSet getAnimatorSet() {
		return animatorSet;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	protected abstract void setupAnimators(View view);

	public void animate(View view) {
		centerPivot(view);
		setupAnimators(view);
		animatorSet.start();
	}

	/**
	 * Pivots at the measured center, so a 400x200 view rotates and scales about (200, 100); before
	 * measurement both sizes are 0.
	 */
	public void centerPivot(View view) {
		ViewHelper.setPivotX(view, view.getMeasuredWidth() / 2f);
		ViewHelper.setPivotY(view, view.getMeasuredHeight() / 2f);
	}

}
