package com.renmetra.lib.uicontrols;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Stands in for an image of an HTML text while it downloads: it draws nothing until drawable is
 * set, then draws that.
 */
public class HTMLImageDrawable extends Drawable {

	/** The downloaded image, or null while it is loading. */
	Drawable drawable;

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		if (drawable != null) {
			drawable.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		if (drawable != null) {
			drawable.setColorFilter(colorFilter);
		}
	}

	@Override
	public int getOpacity() {
		return drawable != null ? drawable.getOpacity() : PixelFormat.TRANSPARENT;
	}
}
