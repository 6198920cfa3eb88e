// Stand-in for Google Play services' LocationRequest (com.google.android.gms.location): how often
// the fused provider should deliver positions. The stand-in provider (FusedLocationProviderApi)
// asks android's LocationManager for updates at the request's interval.
package com.google.android.gms.location;

public final class LocationRequest {

	public static final int PRIORITY_LOW_POWER = 104;

	long interval;
	long fastestInterval;
	int priority;

	public LocationRequest() {
	}

	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	public LocationRequest setFastestInterval(long millis) {
		this.fastestInterval = millis;
		return this;
	}

	public LocationRequest setPriority(int priority) {
		this.priority = priority;
		return this;
	}
}
