// Stand-in for Google Play services' LocationServices (com.google.android.gms.location): the API a
// GoogleApiClient is built with for location, and FusedLocationApi. The fused provider is served
// by android's LocationManager (see FusedLocationProviderApi), so a client with this API connects.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

	public static final Api API = new Api("LocationServices.API", true);

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

	private LocationServices() {
	}
}
