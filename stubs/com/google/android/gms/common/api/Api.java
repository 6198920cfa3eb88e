// Stand-in for Google Play services' Api (com.google.android.gms.common.api): names an API that a
// GoogleApiClient is built with (Plus.API, LocationServices.API). Whether the API can connect on
// this machine is fixed by the stand-in that defines it: location can (it is served by android's
// LocationManager), Plus sign-in can't (no Google account here).
package com.google.android.gms.common.api;

public final class Api {

	private final String name;
	private final boolean connectsHere;

	public Api(String name, boolean connectsHere) {
		this.name = name;
		this.connectsHere = connectsHere;
	}

	boolean connectsHere() {
		return connectsHere;
	}

	@Override
	public String toString() {
		return name;
	}
}
