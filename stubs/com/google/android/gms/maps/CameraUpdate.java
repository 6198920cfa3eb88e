// Stand-in for Google Play services' maps CameraUpdate (com.google.android.gms.maps): a change of the
// camera, made by CameraUpdateFactory and applied by GoogleMap.moveCamera / animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

	CameraUpdate() {
	}

	/** The camera after this update, for a map view of the given size in pixels. */
	abstract CameraPosition apply(CameraPosition current, int width, int height, float density);
}
