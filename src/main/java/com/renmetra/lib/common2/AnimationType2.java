/*
 * A plain enum of seven animation kinds, with no data beyond the names.
 */
package com.renmetra.lib.common2;

public enum AnimationType2 {

	DEFAULT_EXPAND, DEFAULT_COLLAPSE, FADE_IN, FADE_OUT, ZOOM_IN, ZOOM_OUT, ROTATE;

}
