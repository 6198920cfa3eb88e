// Stand-in for Google Play services' maps BitmapDescriptor (com.google.android.gms.maps.model): the
// image of a marker, made by BitmapDescriptorFactory. Map rendering is not rebuilt (the stand-in
// map draws every marker as the same pin), so it only records what image was asked for.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final String source;

	BitmapDescriptor(String source) {
		this.source = source;
	}

	@Override
	public String toString() {
		return "BitmapDescriptor{" + source + "}";
	}
}
