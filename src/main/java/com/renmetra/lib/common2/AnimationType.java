/*
 * Lists three animation kinds; isDefined reports whether a string exactly and case-sensitively
 * matches one constant name.
 */
package com.renmetra.lib.common2;

public enum AnimationType {
	SCALE_ANIMATION, SLIDE_ANIMATION, ZOOM_ANIMATION;

	public static boolean isDefined(String str) {
		boolean returnMe = false;
		for (AnimationType t : values()) {
			if (t.name().equals(str)) {
				returnMe = true;
				break;
			}
		}
		return returnMe;
	}
}
