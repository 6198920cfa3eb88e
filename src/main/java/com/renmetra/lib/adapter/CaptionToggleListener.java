/*
 * Shows or hides the caption overlay of a pager page when the photo on that page is tapped,
 * flipping the overlay frame's visibility.
 */
package com.renmetra.lib.adapter;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.photo.PhotoTapListener;

class CaptionToggleListener implements PhotoTapListener {

	final ListRowRenderer adapter;
	
	CaptionToggleListener(ListRowRenderer adapter){
		this.adapter = adapter;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		if (view != null) {
			// ListRowRenderer.getView tags each detail image with its row position, so a tap on
			// row 3's image searches for the view tagged "pager_frame3".
			View pagerFrame = this.adapter.pagerHolder.getViewPager()
					.findViewWithTag("pager_frame" + view.getTag());
			Log.e("", "");
			if (pagerFrame != null) {
				FrameLayout layout = (FrameLayout) pagerFrame
						.findViewById(ResourceUtils
								.findIdResource(this.adapter.hostActivity,
										"captionview_main_frame_show_hide"));
				if (layout != null) {
					// Only GONE turns into VISIBLE; VISIBLE and INVISIBLE both turn into GONE.
					layout.setVisibility(layout.getVisibility() == View.GONE ? View.VISIBLE
							: View.GONE);
				}
			}
		}
	}

}
