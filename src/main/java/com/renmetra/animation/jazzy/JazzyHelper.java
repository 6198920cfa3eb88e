package com.renmetra.animation.jazzy;

import android.content.Context;
import android.util.AttributeSet;

import com.renmetra.jazzy.core.JazzyListHelper;

/**
 * The row-animation helper under the names the expandable list uses; the work is done by
 * JazzyListHelper.
 */
public class JazzyHelper extends JazzyListHelper {

	public JazzyHelper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxVelocity(int maxVelocity) {
		setMaxAnimationVelocity(maxVelocity);
	}

	public void setOnlyAnimateFling(boolean onlyAnimateFling) {
		setShouldOnlyAnimateFling(onlyAnimateFling);
	}

	public void setOnlyAnimateNewItems(boolean onlyAnimateNewItems) {
		setShouldOnlyAnimateNewItems(onlyAnimateNewItems);
	}

	public void setSimulateGrid(boolean simulateGrid) {
		setSimulateGridWithList(simulateGrid);
	}
}
