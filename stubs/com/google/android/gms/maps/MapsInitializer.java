// Stand-in for Google Play services' MapsInitializer (com.google.android.gms.maps): readies the maps
// API before maps are made. The stand-in maps need nothing readied.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

	private MapsInitializer() {
	}

	public static void initialize(Context context) {
	}
}
