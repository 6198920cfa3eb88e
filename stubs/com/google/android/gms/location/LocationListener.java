// Stand-in for Google Play services' fused LocationListener (com.google.android.gms.location):
// told each new position that LocationServices.FusedLocationApi delivers.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
