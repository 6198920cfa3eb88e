// Stand-in for Google Play services' maps UiSettings (com.google.android.gms.maps): which controls
// and gestures the map offers. The stand-in map draws no controls; scroll gestures decide whether
// dragging the map moves its camera.
package com.google.android.gms.maps;

public final class UiSettings {

	boolean zoomControlsEnabled = true;
	boolean scrollGesturesEnabled = true;
	boolean myLocationButtonEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
