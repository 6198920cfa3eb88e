package com.renmetra.lib.gpslocation;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's geocoding service for the tests: knows the places a test adds, finds them by a part
 * of their address text and by their exact position. (Robolectric's own ShadowGeocoder answers
 * only per Geocoder instance and not the blocking address lookup the app makes.)
 */
@Implements(Geocoder.class)
public class FakeGeocoder {

	private static final List<Address> places = new ArrayList<Address>();

	public static void addPlace(Address place) {
		places.add(place);
	}

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		List<Address> found = new ArrayList<Address>();
		for (Address place : places) {
			if (found.size() < maxResults && place.getLatitude() == latitude && place.getLongitude() == longitude) {
				found.add(place);
			}
		}
		return found;
	}

	@Implementation
	protected void getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude,
			double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude,
			Geocoder.GeocodeListener listener) {
		List<Address> found = new ArrayList<Address>();
		for (Address place : places) {
			for (int i = 0; i <= place.getMaxAddressLineIndex(); i++) {
				String line = place.getAddressLine(i);
				if (found.size() < maxResults && line != null && locationName.contains(line)) {
					found.add(place);
					break;
				}
			}
		}
		listener.onGeocode(found);
	}

	@Resetter
	public static void reset() {
		places.clear();
	}
}
