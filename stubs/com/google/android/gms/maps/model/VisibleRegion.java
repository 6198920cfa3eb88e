// Stand-in for Google Play services' maps VisibleRegion (com.google.android.gms.maps.model): the
// positions at the corners of what the map view shows (bottom left, top right), from
// Projection.getVisibleRegion.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

	public final LatLng nearLeft;
	public final LatLng farRight;

	public VisibleRegion(LatLng nearLeft, LatLng farRight) {
		this.nearLeft = nearLeft;
		this.farRight = farRight;
	}
}
