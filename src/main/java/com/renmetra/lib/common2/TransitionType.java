/*
 * Names thirteen transition styles as plain constants, without fields or methods.
 */
package com.renmetra.lib.common2;

public enum TransitionType {
	HEIGHT, TRANSFORM, FADE, PUSHING, REVEAL, MOVE_IN, CUBE, SUCK, FLIP, RIPPLE,
	CURL, UN_CURL, ROTATE;
}
