package com.renmetra.lib.common2;

/**
 * Size a picked or captured image is scaled to. Ordinals come from the imagepicker's quality
 * attribute and from the SHOWIMAGEPICKER "imageQuality" parameter; DEVICE_WIDTH_HEIGHT (ordinal 6,
 * the default) keeps the device's display size.
 */
public enum ImageSize {
	HIGH(1280, 960), MEDIUM(480, 360), LOW(192, 144), SIZE_640X480(640, 480),
	IFRAME_1280X720(1280, 720), IFRAME_960X540(960, 540), DEVICE_WIDTH_HEIGHT(0, 0);

	private final int width;
	private final int height;

	ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * The size as "width|height", for example "640|480".
	 */
	public String toDimensions(ImageSize size) {
		return size.width + "|" + size.height;
	}

	/**
	 * An index outside the constants gives DEVICE_WIDTH_HEIGHT.
	 */
	public static ImageSize fromIndex(int index) {
		if (index < 0 || index >= values().length) {
			return DEVICE_WIDTH_HEIGHT;
		}
		return values()[index];
	}
}
