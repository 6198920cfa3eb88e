package com.renmetra.jazzy.core;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * An entrance animation for list rows. initView puts a row that has just come into view in its
 * start state; setupAnimation adds to the animator the moves that bring it back to rest.
 * scrollDirection is 1 for a row coming in at the end of the list and -1 for one at the start.
 */
public interface TransitionEffect {

	void initView(View item, int position, int scrollDirection);

	void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}
