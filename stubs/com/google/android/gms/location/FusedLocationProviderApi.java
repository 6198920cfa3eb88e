// Stand-in for Google Play services' fused location provider (com.google.android.gms.location),
// reached as LocationServices.FusedLocationApi. Positions come from android's LocationManager
// (on a device: the GPS and network providers; under Robolectric: ShadowLocationManager, e.g.
// simulateLocation), so the code's own location handling runs on them. Without the location
// permission the LocationManager refuses; that is logged and no position comes.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FusedLocationProviderApi {

	private static final String TAG = "FusedLocationApi";

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

	/** The LocationManager listener registered for each fused listener. */
	private final Map<LocationListener, android.location.LocationListener> registrations = new HashMap<LocationListener, android.location.LocationListener>();

	FusedLocationProviderApi() {
	}

	private static LocationManager locationManager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The newest position any provider knows, or null when none is known yet. */
	public Location getLastLocation(GoogleApiClient client) {
		Location best = null;
		try {
			LocationManager manager = locationManager(client);
			List<String> providers = manager.getAllProviders();
			for (String provider : providers) {
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			Log.w(TAG, "no location permission: " + e.getMessage());
		}
		return best;
	}

	/**
	 * Delivers positions from the GPS and network providers to the listener on the main thread, at
	 * the request's interval, until removeLocationUpdates. Asking again with the same listener
	 * replaces its registration.
	 */
	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		removeLocationUpdates(client, listener);
		android.location.LocationListener forward = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		LocationManager manager = locationManager(client);
		try {
			List<String> known = manager.getAllProviders();
			for (String provider : PROVIDERS) {
				if (known.contains(provider)) {
					manager.requestLocationUpdates(provider, request.interval, 0f, forward, Looper.getMainLooper());
				}
			}
			registrations.put(listener, forward);
		} catch (SecurityException e) {
			manager.removeUpdates(forward);
			Log.w(TAG, "no location permission: " + e.getMessage());
		}
	}

	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		android.location.LocationListener forward = registrations.remove(listener);
		if (forward != null) {
			locationManager(client).removeUpdates(forward);
		}
	}
}
