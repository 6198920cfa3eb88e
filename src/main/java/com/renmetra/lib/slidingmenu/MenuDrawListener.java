package com.renmetra.lib.slidingmenu;

import android.graphics.Canvas;

/**
 * Transforms the canvas the menu behind the content is drawn on; percentOpen runs from 0 (closed)
 * to 1 (open).
 */
public interface MenuDrawListener {
	public void onDraw(Canvas canvas, float percentOpen);
}
