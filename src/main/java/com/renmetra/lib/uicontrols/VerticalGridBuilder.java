package com.renmetra.lib.uicontrols;

/**
 * Layout of HBPhotoGallery when it scrolls vertically: rows of numColumns items.
 */
class VerticalGridBuilder extends GridLineBuilder {

	VerticalGridBuilder(HBPhotoGallery gallery) {
		super(gallery, true);
	}
}
