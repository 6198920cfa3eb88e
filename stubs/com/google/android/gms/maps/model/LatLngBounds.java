// Stand-in for Google Play services' maps LatLngBounds (com.google.android.gms.maps.model): the
// box between a south-west and a north-east corner, used to fit the camera to markers.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
