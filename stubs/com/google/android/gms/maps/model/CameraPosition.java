// Stand-in for Google Play services' maps CameraPosition (com.google.android.gms.maps.model): where
// the map's camera looks (target) and how close (zoom). The stand-in GoogleMap keeps one and
// BaseApplication stores it across screens.
package com.google.android.gms.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	@Override
	public String toString() {
		return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
	}
}
