package com.renmetra.lib.common2;

/**
 * Side a screen's slide panel opens from. Ordinals come from the layouts' slide panel attribute,
 * whose default 0 is BLANK.
 */
public enum SwipeSide {
	BLANK, LEFT, RIGHT
}
