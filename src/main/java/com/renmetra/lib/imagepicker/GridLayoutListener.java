/*
 * Sizes the multi-select grid after layout, when the GridView's real width is known, and does it
 * only once, because the adapter's column count stops being 0.
 */
package com.renmetra.lib.imagepicker;

import android.view.ViewTreeObserver;
import android.widget.GridView;

class GridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final HBGalleryActivity activity;
	final GridView gridView;

	GridLayoutListener(HBGalleryActivity activity, GridView gridView) {
		this.activity = activity;
		this.gridView = gridView;
	}

	@Override
	public void onGlobalLayout() {
		/**
		 * Loading column count and size only while the column count is
		 * still 0
		 */
		if (activity.adapter.getColumnCount() == 0) {
			// Integer division of the width by the cell pitch. For example, a width of 1080 with
			// photoSize 200 and spacing 10 gives 1080/210 = 5 columns, each 1080/5 - 10 = 206 px
			// wide.
			int columnCount = (int) Math
					.floor(gridView.getWidth()
							/ (activity.photoSize + activity.photoSpacing));
			// A width of 0 gives 0 columns, so nothing is set and the next layout pass tries
			// again.
			if (columnCount > 0) {
				int columnWidth = ((gridView.getWidth() / columnCount) - activity.photoSpacing);
				activity.adapter.setColumnCount(columnCount);
				activity.adapter.setItemSize(columnWidth);
			}
		}
	}
}
