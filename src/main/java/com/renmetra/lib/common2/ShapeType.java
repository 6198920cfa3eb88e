/*
 * Six shape kinds: three plain shapes and a bordered variant of each.
 */
package com.renmetra.lib.common2;

public enum ShapeType {

	RECT, ROUND_RECT, ROUND, RECT_BORDER, ROUND_RECT_BORDER, ROUND_BORDER;

}
