/*
 * Fourteen page transition styles as a plain enum; the trailing comma after TABLET is legal Java.
 */
package com.renmetra.lib.common2;

public enum PageTransition {

	CUBE_OUT, FLIP_HORIZONTAL, FLIP_VERTICAL, ZOOM_IN, ZOOM_OUT, ROTATE_UP,
	ROTATE_DOWN, ACCORDION, BACKGROUND_TO_FOREGROUND, FOREGROUND_TO_BACKGROUND, DEPTH_PAGE, FLOW, SLIDE_OVER, TABLET,

}
