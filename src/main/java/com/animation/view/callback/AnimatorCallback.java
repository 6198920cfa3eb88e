package com.animation.view.callback;

import com.nineoldandroids.animation.Animator;

/**
 * One step to run at a point of an animation (its start or its end), given the animator that
 * reached it.
 */
public interface AnimatorCallback {
	void call(Animator animator);
}
