// Stand-in for Google Play services' maps PolygonOptions (com.google.android.gms.maps.model): what a
// polygon is made of when GoogleMap.addPolygon adds it. The code only passes one through
// (HBMapView.addPolygonShape), so it holds nothing.
package com.google.android.gms.maps.model;

public final class PolygonOptions {

	public PolygonOptions() {
	}
}
