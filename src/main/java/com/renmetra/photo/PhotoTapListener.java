package com.renmetra.photo;

import android.view.View;

/**
 * Told when the picture of an image view is tapped. x and y are the tap position as fractions
 * (0 to 1) of the shown picture's width and height.
 */
public interface PhotoTapListener {
	void onPhotoTap(View view, float x, float y);
}
