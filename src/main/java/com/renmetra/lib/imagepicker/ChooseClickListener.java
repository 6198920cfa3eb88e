/*
 * Forwards clicks on the gallery's Select Photos button to btnChoosePhotosClick, which returns the
 * checked paths.
 */
package com.renmetra.lib.imagepicker;

import android.view.View;

class ChooseClickListener implements View.OnClickListener {
	final HBGalleryActivity activity;

	ChooseClickListener(HBGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.btnChoosePhotosClick(v);
	}

}
