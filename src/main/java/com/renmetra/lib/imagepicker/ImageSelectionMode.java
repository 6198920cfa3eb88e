package com.renmetra.lib.imagepicker;

/**
 * With 'imageSelectionMode' set to SINGLE, user can choose only one image.<br>
 *
 * With 'imageSelectionMode' set to MULTIPLE, user can choose any number of images at once.
 */
public enum ImageSelectionMode
{
	/**
	 * Order matters: ImagePicker sends the ordinal of these values as an intent extra.
	 */
	SINGLE,
	MULTIPLE
}
