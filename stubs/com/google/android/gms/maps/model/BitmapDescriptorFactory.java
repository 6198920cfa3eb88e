// Stand-in for Google Play services' maps BitmapDescriptorFactory (com.google.android.gms.maps.model):
// makes marker images from the default pin (optionally tinted by a hue), an asset, a bitmap, a
// file or a resource. Map rendering is not rebuilt, so the descriptors only record their source.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor defaultMarker() {
		return new BitmapDescriptor("default");
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor("default, hue " + hue);
	}

	public static BitmapDescriptor fromAsset(String assetName) {
		return new BitmapDescriptor("asset " + assetName);
	}

	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return new BitmapDescriptor("bitmap " + (image == null ? "null" : image.getWidth() + "x" + image.getHeight()));
	}

	public static BitmapDescriptor fromFile(String fileName) {
		return new BitmapDescriptor("file " + fileName);
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor("resource 0x" + Integer.toHexString(resourceId));
	}
}
