package com.renmetra.lib.uicontrols;

import android.view.View;

/**
 * Layout strategy bound to one gallery. Subclasses implement measuring, laying out children,
 * filling gaps and arrow-key selection for that gallery.
 */
abstract class HBPhotoGallery$GridBuilder {
	final HBPhotoGallery gallery;

	HBPhotoGallery$GridBuilder(HBPhotoGallery aGallery) {
		gallery = aGallery;
	}

	protected abstract boolean arrowScroll(int direction);

	protected abstract void fillGap(boolean flag);

	protected abstract boolean isCandidateSelection(int i, int direction);

	protected abstract void layoutChildren();

	protected abstract View makeAndAddView(int iPosition, int xOffset, boolean flag, int childrenLeft, boolean flag1, int iLayoutDirection);

	protected abstract void onMeasure(int iWidthMeasureSpec, int iHeightMeasureSpec);

	protected abstract void setSelectionInt(int iPosition);
}
