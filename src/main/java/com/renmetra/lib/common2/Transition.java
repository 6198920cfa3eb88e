package com.renmetra.lib.common2;

/**
 * Animation a control plays when it shows its data, shows or hides. Ordinals come from the
 * layouts' animation attributes, whose default 0 is NONE (no animation, resource id 0).
 */
public enum Transition {
	NONE(0), FADE_IN(android.R.anim.fade_in), FADE_OUT(android.R.anim.fade_out),
	SLIDE_IN_LEFT(android.R.anim.slide_in_left), SLIDE_OUT_RIGHT(android.R.anim.slide_out_right);

	private final int resourceId;

	Transition(int resourceId) {
		this.resourceId = resourceId;
	}

	/**
	 * The animation resource for AnimationUtils.loadAnimation, 0 for NONE.
	 */
	public int getResourceId() {
		return resourceId;
	}

	/**
	 * The animation resource the list and grid rows are animated with, 0 for NONE.
	 */
	public int getInstance() {
		return resourceId;
	}

	/**
	 * The animation resource, as the list adapters ask for it; 0 for NONE.
	 */
	public int a() {
		return resourceId;
	}
}
