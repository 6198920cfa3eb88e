package com.renmetra.lib.uicontrols;

/**
 * Layout of HBPhotoGallery when it scrolls horizontally: columns of numRows items.
 */
class HorizontalGridBuilder extends GridLineBuilder {

	HorizontalGridBuilder(HBPhotoGallery gallery) {
		super(gallery, false);
	}
}
