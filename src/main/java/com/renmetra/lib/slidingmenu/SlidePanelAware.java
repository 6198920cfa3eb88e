package com.renmetra.lib.slidingmenu;

import com.renmetra.lib.common2.SwipeSide;

/**
 * A screen's root view that says whether the side panels may be swiped open on that screen.
 */
public interface SlidePanelAware {
	public boolean isSlidePanelEnable();

	public SwipeSide getSlidePanelType();
}
